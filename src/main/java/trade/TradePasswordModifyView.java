/*
 * Builds a password-change form inside a focus panel, in one of two modes. A mode shows three
 * login-password entries. HK mode adds a combo box that chooses between the login password and the
 * order password, and its callback rebuilds the panel to show or hide three order-password
 * entries. setView must run before init, because every entry takes gView.m_ChangeCode; init builds
 * widgets only while their fields are null, and free clears them. canConfirm reads the entries and
 * returns "OK" or a message, while paint, key and pen input go to the panel.
 */
package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/**
 * 密码修改面板
 */
public class TradePasswordModifyView extends Gui
{
	/**
	 * Index 0 is the login password and index 1 the order password; canConfirm and onCallBack test
	 * the combo's index against these positions.
	 */
	private final String [] modifyTypes = {"登录密码","下单密码"};
	
	public static final int SHOW_A_VIEW = 0;
	public static final int SHOW_HK_VIEW = 1;
	
	/**
	 * Set by setView; it decides which widgets init builds and which length rules canConfirm
	 * applies.
	 */
	private int curViewType;
	
	private GuiComBox modifyType;
	private GuiTextEntry oldLoginPassword;
	private GuiTextEntry newLoginPassword;
	private GuiTextEntry reNewLoginPassword;
	
	private GuiButton order;
	
	private GuiTextEntry oldTradePassword;
	private GuiTextEntry newTradePassword;
	private GuiTextEntry reNewTradePassword;
	
	private GuiFocusPanle gFp;
	
	private GeneralView gView;
	
	private GuiCallBackListener gCallbackTradeOrderListener;
	/**
	 * gapX is the left offset of the A-mode entries, gapY the vertical gap between stacked
	 * widgets, pHeight one row (combo) height, and each entry is 2 * pHeight tall; if
	 * FontTools.getHeight() is 16, pHeight is 36 and each entry 72; scrowWidth is taken off the
	 * width of every widget.
	 */
	private int gapX = 10;
	private int gapY = 5;
	private int pHeight =  FontTools.getHeight()  + 20;
	private int scrowWidth = 20;
	/**
	 * Handed unchanged to the confirm listener when the confirm item is built.
	 */
	private Object input;
	
	/**
	 * Tag passed with the combo box listener; onCallBack switches on it.
	 */
	private final int EVENT_CHANGE_TYPES = 0;
	
	public TradePasswordModifyView(int x, int y, int w, int h)
	{
		super(x, y, w, h);
	}
	
	public TradePasswordModifyView(Rect r)
	{
		super(r);
	}
	
	/**
	 * Clears the change-code view with null and stores the mode; init reads gView.m_ChangeCode, so
	 * this must come first.
	 */
	public void setView(GeneralView gView,int curType)
	{
		this.gView = gView;
		this.gView.m_ChangeCode.setView(null);
		this.curViewType = curType;
	}
	
	public void setTitle()
	{
		gView.title.cleanAll();
		gView.title.appendTitle("修改密码");
	}
	
	/**
	 * Places "返回" flush with the title bar's right edge (x = right minus text width), replacing
	 * any existing right items; does nothing when gView is null.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj)
	{
		if(gView != null)
		{
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			item.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}
	
	/**
	 * Reads the listener and object at call time, so setCallbackPasswordConfirmListener must run
	 * before this for the confirm item to carry them.
	 */
	public void setOrderEvent()
	{
		if(gView != null)
		{
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item.setItem("确定");
			item.setListener(gCallbackTradeOrderListener, input);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}
	
	public void setCallbackPasswordConfirmListener(GuiCallBackListener gCallBackListener, Object obj)
	{
		gCallbackTradeOrderListener = gCallBackListener;
		input = obj;
	}

	public void init() 
	{
		if(gFp == null)
		{
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(14676221);
		}
		
		// A mode: each entry starts at the previous entry's bottom plus gapY, and the first one
		// takes focus.
		if(curViewType == SHOW_A_VIEW)
		{
			if(oldLoginPassword == null)
			{
				oldLoginPassword = new GuiTextEntry(gFp.m_rect.m_nLeft+gapX, gFp.m_rect.m_nTop+gapY, gFp.m_rect.m_nWidth - scrowWidth, pHeight * 2);
				oldLoginPassword.setTitle("原登录密码");
				oldLoginPassword.setInputPassWord(true);
				oldLoginPassword.setLayout(20000);
				oldLoginPassword.setChangeCode(gView.m_ChangeCode);
				oldLoginPassword.setFocus(true);
			}
			
			if(newLoginPassword == null)
			{
				newLoginPassword = new GuiTextEntry(oldLoginPassword.m_rect.m_nLeft, oldLoginPassword.m_rect.m_nBottom + gapY, oldLoginPassword.m_rect.m_nWidth, pHeight * 2);
				newLoginPassword.setTitle("新登录密码");
				newLoginPassword.setInputPassWord(true);
				newLoginPassword.setLayout(20000);
				newLoginPassword.setChangeCode(gView.m_ChangeCode);
			}
			
			if(reNewLoginPassword == null)
			{
				reNewLoginPassword = new GuiTextEntry(newLoginPassword.m_rect.m_nLeft, newLoginPassword.m_rect.m_nBottom + gapY, newLoginPassword.m_rect.m_nWidth, pHeight * 2);
				reNewLoginPassword.setTitle("重复新登录密码");
				reNewLoginPassword.setInputPassWord(true);
				reNewLoginPassword.setLayout(20000);
				reNewLoginPassword.setChangeCode(gView.m_ChangeCode);
			}
			
			gFp.addItem(oldLoginPassword);
			gFp.addItem(newLoginPassword);
			gFp.addItem(reNewLoginPassword);
		}
		else if(curViewType == SHOW_HK_VIEW)
		{
			if(modifyType == null)
			{
				// The combo sits at the top of the view rect plus gapY, with no gapX offset, and
				// its selection events come back to onCallBack.
				modifyType = new GuiComBox(m_rect.m_nLeft, m_rect.m_nTop + gapY, m_rect.m_nWidth - scrowWidth, pHeight);
				modifyType.setLayout(10000);
				modifyType.setTitle("密码类型：");
				modifyType.init();
				modifyType.setListener(this, new Integer(EVENT_CHANGE_TYPES));
			}
			
			// The two choices are refilled on every init, and the index read back from the combo
			// is then applied again.
			modifyType.clean();
			modifyType.setContents(modifyTypes);
			modifyType.setCurIndex(modifyType.getCurrentIndex());
			
			if(oldLoginPassword == null)
			{
				oldLoginPassword = new GuiTextEntry(modifyType.m_rect.m_nLeft, modifyType.m_rect.m_nBottom + gapY, modifyType.m_rect.m_nWidth, pHeight * 2);
				oldLoginPassword.setTitle("原登录密码");
				oldLoginPassword.setInputPassWord(true);
				oldLoginPassword.setLayout(20000);
				oldLoginPassword.setChangeCode(gView.m_ChangeCode);
				oldLoginPassword.setFocus(true);
			}
			
			if(newLoginPassword == null)
			{
				newLoginPassword = new GuiTextEntry(oldLoginPassword.m_rect.m_nLeft, oldLoginPassword.m_rect.m_nBottom + gapY, oldLoginPassword.m_rect.m_nWidth, pHeight * 2);
				newLoginPassword.setTitle("新登录密码");
				newLoginPassword.setInputPassWord(true);
				newLoginPassword.setLayout(20000);
				newLoginPassword.setChangeCode(gView.m_ChangeCode);
				// Only HK-mode entries get the 16-character limit, matching the HK maximum in
				// canConfirm.
				newLoginPassword.setNumberLimitation(16);
			}
			
			if(reNewLoginPassword == null)
			{
				reNewLoginPassword = new GuiTextEntry(newLoginPassword.m_rect.m_nLeft, newLoginPassword.m_rect.m_nBottom + gapY, newLoginPassword.m_rect.m_nWidth, pHeight * 2);
				reNewLoginPassword.setTitle("重复新登录密码");
				reNewLoginPassword.setInputPassWord(true);
				reNewLoginPassword.setLayout(20000);
				reNewLoginPassword.setChangeCode(gView.m_ChangeCode);
				reNewLoginPassword.setNumberLimitation(16);
			}
			
			// Order-password entries are created hidden below the login entries and are not added
			// to the panel here; onCallBack adds them when index 1 is chosen.
			if(oldTradePassword == null)
			{
				oldTradePassword = new GuiTextEntry(reNewLoginPassword.m_rect.m_nLeft, reNewLoginPassword.m_rect.m_nBottom + gapY, reNewLoginPassword.m_rect.m_nWidth, pHeight * 2);
				oldTradePassword.setTitle("原下单密码");
				oldTradePassword.setInputPassWord(true);
				oldTradePassword.setLayout(20000);
				oldTradePassword.setChangeCode(gView.m_ChangeCode);
				oldTradePassword.setFocus(false);
				oldTradePassword.setShow(false);
			}
			
			if(newTradePassword == null)
			{
				newTradePassword = new GuiTextEntry(oldTradePassword.m_rect.m_nLeft, oldTradePassword.m_rect.m_nBottom + gapY, oldTradePassword.m_rect.m_nWidth, pHeight * 2);
				newTradePassword.setTitle("新下单密码");
				newTradePassword.setInputPassWord(true);
				newTradePassword.setLayout(20000);
				newTradePassword.setChangeCode(gView.m_ChangeCode);
				newTradePassword.setShow(false);
				newTradePassword.setNumberLimitation(16);
			}
			
			if(reNewTradePassword == null)
			{
				reNewTradePassword = new GuiTextEntry(newTradePassword.m_rect.m_nLeft, newTradePassword.m_rect.m_nBottom + gapY, newTradePassword.m_rect.m_nWidth, pHeight * 2);
				reNewTradePassword.setTitle("重复新下单密码");
				reNewTradePassword.setInputPassWord(true);
				reNewTradePassword.setLayout(20000);
				reNewTradePassword.setChangeCode(gView.m_ChangeCode);
				reNewTradePassword.setShow(false);
				reNewTradePassword.setNumberLimitation(16);
			}
			
			// Only the combo and the login entries are added at first.
			gFp.addItem(modifyType);
			gFp.addItem(oldLoginPassword);
			gFp.addItem(newLoginPassword);
			gFp.addItem(reNewLoginPassword);
		}
	}
	
	/**
	 * Drops the entry widgets and the panel so the next init rebuilds them; modifyType, gView and
	 * the stored listener are kept.
	 */
	public void free() 
	{
		oldLoginPassword = null;
		newLoginPassword = null;
		reNewLoginPassword = null;
		oldTradePassword = null;
		newTradePassword = null;
		reNewTradePassword = null;
		gFp = null;
		order = null;
	}
	
	/**
	 * Expects init to have built the entries; in HK mode the order entries must also exist.
	 */
	public void clean()
	{
		oldLoginPassword.setMessage("");
		newLoginPassword.setMessage("");
		reNewLoginPassword.setMessage("");
		
		if(curViewType == SHOW_HK_VIEW)
		{
			oldTradePassword.setMessage("");
			newTradePassword.setMessage("");
			reNewTradePassword.setMessage("");
		}
	}
	
	/**
	 * Each getter returns "" when its entry has not been built.
	 */
	public String getOldLoginPassword()
	{
		return oldLoginPassword != null ? oldLoginPassword.getMessage() : "";
	}
	
	public String getNewLoginPassword()
	{
		return newLoginPassword != null ? newLoginPassword.getMessage() : "";
	}
	
	private String getReNewLoginPassword()
	{
		return reNewLoginPassword != null ? reNewLoginPassword.getMessage() : "";
	}
	
	public String getOldTradePassword()
	{
		return oldTradePassword != null ? oldTradePassword.getMessage() : "";
	}
	
	public String getNewTradePassword()
	{
		return newTradePassword != null ? newTradePassword.getMessage() : "";
	}
	
	private String getReNewTradePassword()
	{
		return reNewTradePassword != null ? reNewTradePassword.getMessage() : "";
	}
	//-------------------------------------------------------------------------------------
	/**
	 * 校验输入，通过时返回"OK"，否则返回提示信息
	 */
	public String canConfirm(String curPassword)
	{
		// Checks run in order and the first failure's message is returned; blank checks use
		// trim(), but length checks use the untrimmed length.
		String message = "";
		String oldP = getOldLoginPassword();
		String newP = getNewLoginPassword();
		String reNewP = getReNewLoginPassword();

		if (oldP == null || oldP.trim().length() < 1) {
			message = "原始登录密码不能为空";
		} else if (!curPassword.equals(oldP) && curViewType == SHOW_A_VIEW) {
			message = "原始登录密码不正确";
		} else if (newP == null || newP.trim().length() < 1) {
			message = "新登录密码不能为空";
		} else if (reNewP == null || reNewP.trim().length() < 1) {
			message = "请在重新输入密码框，\r重新输入一次新登录密码";
		} else {
			// HK allows 8 to 16 characters and A needs at least 6 with no practical maximum; for
			// example "abc1234" (7) passes in A but is too short in HK.
			int min = 0;
			int max = 0;
			// 港股限制为8到16
			if (curViewType == SHOW_HK_VIEW) {
				min = 8;
			} else {
				min = 6;
			}

			if (curViewType == SHOW_HK_VIEW) {
				max = 16;
			} else {
				// A股不限制
				max = 10000000;
			}

			if (newP.length() < min) {
				message = "新登录密码太短，请重新输入";
			} else if (newP.length() > max) {
				message = "新登录密码太长，请重新输入";
			}
			else if (!newP.equals(reNewP)) {
				message = "重复输入登录不匹配，请重新输入";
			} else {
				// Order-password rules apply only in HK mode with index 1, and they return early,
				// so "OK" is reached only after every check passes.
				if (curViewType == SHOW_HK_VIEW && modifyType.getCurrentIndex() == 1) {
					String oldTP = getOldTradePassword();
					String newTP = getNewTradePassword();
					String reNewTP = getReNewTradePassword();

					int tpMin = 8;
					int tpMax = 16;

					if (oldTP == null || oldTP.trim().length() < 1)
						return "原始下单密码不能为空";
					else if (newTP == null || newTP.trim().length() < 1) {
						return "新下单密码不能为空";
					} else if (reNewTP == null || reNewTP.trim().length() < 1)
						return "请在重新输入密码框，\r重新输入一次新下单密码";
					else if (newTP.length() < tpMin)
						return "新下单密码太短，请重新输入";
					else if (newTP.length() > tpMax)
						return "新下单密码太长，请重新输入";
					else if (!newTP.equals(reNewTP))
						return "重复输入下单密码不匹配，请重新输入";
				}

				message = "OK";
			}
		}

		return message;
	}
	//------------------------------------------------------------------------------------------
	
	public void paint(Graphics g) 
	{
		if(gFp != null)
			gFp.paint(g);
	}

	public boolean onKeyDown(short key)
	{
		return gFp != null ? gFp.onKeyDown(key) : false;
	}
	
	public boolean onPenDown(short x, short y) 
	{
		return gFp != null ? gFp.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) 
	{
		return gFp != null ? gFp.onPenMove(x, y) : false;
	}
	
	/**
	 * Counts adjacent equal pairs (repeat) and adjacent pairs whose difference equals the previous
	 * pair's difference (regular); it is true only when both counts are at most 3 and false for
	 * null or blank input. "12345" gives regular 3 and passes; "123456" gives regular 4 and fails;
	 * "111122" gives repeat 4 and fails.
	 */
	private boolean checkWordValue(String word)
	{
		boolean result = false;
		
		if(word == null || word.trim().length() < 1)
			return result;
		
		StringBuffer sb = new StringBuffer(word);
		int repeat = 0;
		int regular = 0;
		int temp = 0;
		for(int i = 0; i < sb.length(); i++)
		{
			char current = sb.charAt(i);
			
			// Stops before the last character, so a word of length n yields n-1 pairs.
			if(i + 1 >= sb.length())
				break;
			
			char next = sb.charAt(i + 1);
			
			if(current == next)
			{
				repeat ++;
			}
			
			// The first pair only seeds temp; a pair counts as regular only from the second pair
			// onward.
			if(i == 0)
			{
				temp = next - current;
			}
			else
			{
				if(temp == (next - current))
				{
					regular ++;
				}
				
				temp = next - current;
			}
		}
		
		if(repeat <= 3 && regular <= 3)
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Inputs that are not Integer are ignored.
	 */
	public void onCallBack(Object input)
	{
		if(!(input instanceof Integer))
			return;
		
		switch(((Integer)input).intValue())
		{
			case EVENT_CHANGE_TYPES:
				if(modifyType != null)
				{
					// The old panel is emptied and replaced by a new one, so the item order always
					// follows the selection; clean also clears every entry, which discards typed
					// text on each switch.
					gFp.delAll();
					clean();
					gFp = new GuiFocusPanle(m_rect);
					gFp.setBgColor(14676221);
					gFp.addItem(modifyType);
					int index = modifyType.getCurrentIndex();
					// Index 0 hides the order entries and shows only the login entries; any other
					// index shows all six below the combo.
					if(index == 0)
					{
						oldTradePassword.setShow(false);
						newTradePassword.setShow(false);
						reNewTradePassword.setShow(false);
						gFp.addItem(oldLoginPassword);
						gFp.addItem(newLoginPassword);
						gFp.addItem(reNewLoginPassword);
					}
					else
					{
						oldTradePassword.setShow(true);
						newTradePassword.setShow(true);
						reNewTradePassword.setShow(true);
						gFp.addItem(oldLoginPassword);
						gFp.addItem(newLoginPassword);
						gFp.addItem(reNewLoginPassword);
						gFp.addItem(oldTradePassword);
						gFp.addItem(newTradePassword);
						gFp.addItem(reNewTradePassword);
					}
				}
				break;
		}
	}
	
}
