/*
 * Shows a read-only text box that starts with a waiting message and is later filled with text
 * received through a PelveBex connection. init builds the box and registers a PageRD receiver,
 * which writes the reply into the same box. setView places the box and a return item on a shared
 * GeneralView, and paint draws through that view, so setView must run before the first paint.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.XML;

public class AnswerView extends Gui {
	private String message = "";
	private int FHeight;
	private GuiTextBox tBox;
	private GeneralView gView;
	PelveBex ne;
	private GuiCallBackListener gBack;
	private Object input;


	public AnswerView(int x, int y, int w, int h) {
		super(x, y, w, h);
		init();
	}

	public AnswerView(Rect r) {
		super(r);
		init();

	}

	private void init() {
		message = "请稍后...";
		FHeight = AppInfo.fontHeight + 2;
		tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		tBox.setEnable(false);
		tBox.setBgColor(0xdff0fd);
		tBox.setRectColor(0xfffffe);
		tBox.setData(message);
		
		ne = new PelveBex();
		PelveBexItem Nitem1 = new PelveBexItem(new PageRD(), AppInfo.m_sCat,
				null, false);
		// Only mode 1 uses the WAP gateway; any other value connects without it.
		if (AppInfo.m_bGprsMode == 1) {
			ne.setWapGateway(true);
		} else {
			ne.setWapGateway(false);
		}
		ne.setPelveBexItem(Nitem1);
		
	}

	public void setBackEvent(GuiCallBackListener gback, Object input) {
		this.gBack = gback;
		this.input = input;
	}

	public void setView(GeneralView g) {
		gView = g;
		gView.title.cleanAll();
		gView.setTitle("疑难解答");
		gView.setShow(tBox);
		GuiItem item1 = new GuiItem(0, 0, 0, 0);
		item1.setItem("");
		GuiItem item2 = new GuiItem(0, 0, 0, 0);
		item2.setItem("返回");
		// Takes gBack and input as they are now, so setBackEvent must be called before setView.
		item2.setListener(gBack, input);
		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}

	class PageRD implements ReceiveData {
		public void cancel() {
		}

		public void error() {
		}

		/**
		 * Decodes the reply as UTF-8 and shows what XML.getLeaf returns for "p"; if anything
		 * throws, the trace is printed and the box keeps its current text.
		 */
		public void receiveData(byte[] data) {
			try {
				String str = new String(data, "utf-8");
				str = XML.getLeaf(str, "p");
				tBox.setData(str);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void timeOut() {
		}

	}

}
