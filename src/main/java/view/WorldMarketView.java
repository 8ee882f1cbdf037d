/*
 * Shows the global-market menu in the shared GeneralView, or hands straight over to the fund view,
 * depending on the index given to setView. For index 0 it builds a three-entry list with a 确定/返回
 * toolbar, and a selection opens showHKIndexView, showWorldIndexView or showForexView through
 * AppInfo.mView. Each opened view gets EVENT_CALLSELF, so its back action calls init and rebuilds
 * this screen, while 返回 goes to the main view.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.GuiList;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

public class WorldMarketView extends Gui {
	private static final int EVENT_LIST = 1;
	private static final int EVENT_BACK = 2;
	private static final int EVENT_CALLSELF = 3;
	GuiList gList;
	GeneralView gView;
	GuiItem item1, item2, itemPop;
	int nIndex;
	String items[] = { "1.全球指数", "2.外汇市场"};
	String items1[] = { "1.香港股市", "2.全球指数", "3.外汇市场" };
	public WorldMarketView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public WorldMarketView(Rect r) {
		super(r);
	}

	public void setView(GeneralView g, int index) {
		gView = g;
		nIndex=index;
		init();
	}

	private void init() {
		free();
		gList = new GuiList(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight);
		gList.setListener(this, new Integer(this.EVENT_LIST));
		int x = gView.tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("确定");
		// 确定 fires the same EVENT_LIST as the list, so both act on the list's current entry.
		item1.setListener(this, new Integer(this.EVENT_LIST));
		x += item1.getItemWidth();
		x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(this.EVENT_BACK));

		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
		
		
		// Any nonzero index leaves the list empty and opens the fund view with EVENT_BACK, so
		// backing out of it goes to the main view rather than rebuilding this screen.
		if (nIndex == 0) {
			gView.title.cleanAll();
			gView.setTitle("全球市场");
			String tempItems[]=items1;
			for (int i = 0; i < tempItems.length; i++) {
				// The colours are set again on each pass; only the three items1 entries are
				// listed.
				gList.setColors(0xdff0fd, 0x999999, 0xff, 0xff);
				gList.appendItem(tempItems[i]);
			}
			gView.setShow(gList);
		}else{
			AppInfo.mView.showFundView(this,new Integer(this.EVENT_BACK));
		}
	}

	private void free() {
		item1 = null;
		item2 = null;
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}

	public void onCallBack(Object obj) {
		if (obj != null) {
			int i = ((Integer) obj).intValue();
			switch (i) {
			case EVENT_LIST:
				int index = gList.getCurIndex();
				if (nIndex == 0) {
					switch (index) {
					case 0:
						AppInfo.mView.showHKIndexView(this,new Integer(this.EVENT_CALLSELF));
						break;
					case 1:
						AppInfo.mView.showWorldIndexView(this,new Integer(this.EVENT_CALLSELF));
						break;
					case 2:
						AppInfo.mView.showForexView(this,new Integer(this.EVENT_CALLSELF));
						break;

					}
				}else{
					// With a nonzero nIndex, entries 0 and 1 open the finances and fund views and
					// pass EVENT_CALLSELF back.
					switch (index) {
					case 0:
						AppInfo.mView.showFinancesView(this,new Integer(this.EVENT_CALLSELF));
						
						break;
					case 1:
						AppInfo.mView.showFundView(this,new Integer(this.EVENT_CALLSELF));
						break;

					}
				}
				break;
			case EVENT_BACK:
				AppInfo.mView.callSelf();
				break;
			case EVENT_CALLSELF:
				init();
				break;
			}
		}
	}
}
