/*
 * Shows a fixed disclaimer in a read-only text box with a return item beside it. init builds the
 * whole text once and hands it to the box. setView places the box and the toolbar items on a
 * shared GeneralView. paint draws only through that view, so setView has to run before the first
 * paint.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

public class DisclaimerView extends Gui {
	private String message = "";
	private int FHeight;
	private GuiTextBox tBox;
	private GeneralView gView;
	private GuiCallBackListener gBack;
	private Object input;

	public DisclaimerView(int x, int y, int w, int h) {
		super(x, y, w, h);
		init();
	}

	public DisclaimerView(Rect r) {
		super(r);
		init();

	}

	/**
	 * Appends to message, which starts empty, so calling init twice on one instance would repeat
	 * the text; both constructors call it once, right after super, so the box is sized from m_rect
	 * as the superclass leaves it.
	 */
	private void init() {
		message += "示例金融电子服务使用免责声明";
		message += "\n 尊敬的示例金融客户,衷心感谢您选择示例金融集团（以下简称示例金融）为您提供电子服务。";
		message += "电子服务是指示例金融采用信息技术手段,通过内部或互联网络，为本公司客户提供的各种电子化产品及服务，包括但不限于示例门户网站(www.portal.example)， ";
		message += "网上交易下载软件(含全能版,金钻版,财富版等)，示例移动交易或示例海外移动版(含智慧版和远见版等)，";
		message += "营业部现场交易系统，电话交易系统(00000等我司指定的电话交易号码)等。在信息时代，充分利用最新的信息技术为您提供各项电子服务，对于提高服务的及时性和针对性有相当大的好处，我们将一直致力于不断完善我们的信息系统，使我们的服务做得更好、更安全。但也请您了解，由于技术及其它不可抗力的原因，我们提供的各项服务也存在各种风险，由此，敬请您在了解各项风险的基础上，在使用本公司各项电子服务时，依据您本人的判断自主发出交易指令，并请您同意当以下情况之一发生时，对我们服务提供者免于追究责任：";
		message += "\n 1、您清楚的知道：在信息的传输过程中有可能出现中断、停顿、延迟、数据错误等情况。示例金融将尽全力提供优质的服务，但不能保证避免所提供的信息及交易指令传输过程中可能出现的中断、停顿、延迟、数据错误等情况。";
		message += "\n 2、为了使您能方便地获得丰富的财经资讯，示例金融电子服务系统中免费提供了一些由第三方公司提供的资讯/信息，包括行情报价、交易数据、财务数据、分析计算数据、帮助信息、投资建议、投资分析等，但是，示例金融不保证信息、数据资料的及时性、条理性、准确性、充分性以及完整性。这些信息数据亦不构成任何可以带来商业利润的投资建议。您依据示例金融电子服务提供的各种信息进行证券等投资所导致的盈亏与示例金融无关。";
		message += "\n 3、您应自行承担各类密码之保密、安全使用等全部责任。您因本人原因泄露密码导致其他人未经授权使用或尝试使用电子服务可能遭受的任何损失与示例金融无关。";
		message += "\n 4、您在示例金融使用的电子服务务必确保由示例金融直接提供，如通过其他途径获得的服务所造成的损失，示例金融不承担任何赔偿责任。在未经示例金融书面同意的情况下，不得把示例金融所提供的任何服务以任何方式有偿或无偿地提供给任何无关的第三方，由此造成的损失与示例金融无关。";
		message += "\n 5、为了您的资料和资产安全，您在使用示例金融电子服务时，如果一日内连续输错密码的次数累计到一定标准，示例金融有权暂时冻结您的交易方式。连续输错密码的次数以示例金融的电脑记录为准。 ";
		message += "\n 6、为了您能顺利进行证券投资，示例金融提供了多种委托买卖方式，请务必详细了解示例金融提供的各种委托买卖方式的具体操作步骤和规则，在使用一种委托方式无法顺利发送交易指令时，请使用其它方式进行交易。由于未及时更换交易方式以致延误交易时机所产生的损失与示例金融无关。";
		message += "\n 7、您针对示例金融所提供电子服务的下载、安装、使用、账号登录等行为将视为接受本《声明》，并同意本声明的各项相关条款。";
		message += "\n 8、在本声明发布后,示例金融提供的新的电子服务产品,同样适用以上各项免责条款。";
		message += "\n 9、本声明的最终解释权归示例金融。";

		FHeight = AppInfo.fontHeight + 2;
		// The box takes exactly this view's rectangle, so the text scrolls or wraps inside it
		// rather than beside the toolbar.
		tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
				m_rect.m_nHeight);
		tBox.setEnable(false);
		tBox.setBgColor(0xdff0fd);
		tBox.setRectColor(0xfffffe);
		tBox.setData(message);
	}

	public void setBackEvent(GuiCallBackListener gback, Object input) {
		this.gBack = gback;
		this.input = input;
	}

	public void setView(GeneralView g) {
		gView = g;
		gView.title.cleanAll();
		gView.setTitle("免责声明");
		gView.setShow(tBox);
		GuiItem item1 = new GuiItem(0, 0, 0, 0);
		// An item with empty text fills the left toolbar slot, leaving the return item on the
		// right as the only labelled action.
		item1.setItem("");
		GuiItem item2 = new GuiItem(0, 0, 0, 0);
		item2.setItem("返回");
		// The return item gets gBack and input as last given to setBackEvent; a later setBackEvent
		// call does not reach an item already built here, so setView would need to run again.
		item2.setListener(gBack, input);
		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}

}
