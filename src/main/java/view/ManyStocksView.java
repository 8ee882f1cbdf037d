/*
 * Shows stock search results from a PinYinData as a two-column code/name list inside the content
 * panel of the calling screen's GeneralView. setView must come first: it records the caller and
 * takes that caller's GeneralView, which setData and initList use. Confirm keys, the list's fire
 * flag or the confirm item open the selected stock. The back key or back item returns to the
 * caller through its callSelf.
 */
package view;

import gui.Gui;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.PinYinData;

import tools.FontTools;

public class ManyStocksView extends Gui {
	MainView mView;
	IndividualView iView;
	DynamicView dView;
	RankView rView;
	OptionalView pView;
	GeneralView gView;
	GuiListCtrl m_ListCtrl;
	PinYinData pData;
	/**
	 * 确定
	 */
	GuiItem item1;
	/*
	 * 返回
	 */
	GuiItem item2;
	/**
	 * Used as listener input by both the list and the confirm item.
	 */
	private final int EVENT_ORDER = 1048577;// ok
	private final int EVENT_BACK = EVENT_ORDER + 1;// back
	public ManyStocksView(int x, int y, int w, int h) {
		super(x, y, w, h);

	}

	public ManyStocksView(Rect r) {
		super(r);
	}

	/**
	 * The caller from the latest setView; setMinChart and backView choose by this, while the typed
	 * fields may still hold earlier callers.
	 */
	Gui gg;
	public void setView(Gui g) {
		gg = g;
		// Only these five types are recognised; any other Gui is stored in gg but leaves gView
		// unchanged.
		if (g instanceof MainView) {
			mView=(MainView)g;
			gView=mView.gView;
		}
		else if(g instanceof OptionalView){//自选股
			pView=(OptionalView)g;
			gView=pView.gView;
		}
		else if(g instanceof IndividualView){//分时
			iView=(IndividualView)g;
			gView=iView.gView;
		}
		else if(g instanceof DynamicView){//综合行情
			dView=(DynamicView)g;
			gView=dView.gView;
		}
		else if(g instanceof RankView){//排行榜
			rView=(RankView)g;
			gView=rView.gView;
		}
	}
	public void setData(PinYinData data){
		pData=data;
		int nLen = pData.m_Len;
		int nSelPos = 0;
		initList();
		m_ListCtrl.deleteAllItem();
		int nSLen = m_ListCtrl.getItemCount();
		int i;
		// Each entry puts its code in column 0 and its name in column 1, so row i matches
		// pData.m_CodeInfo[i], which setMinChart relies on.
		for (i = 0; i < nLen; i++) {
			m_ListCtrl.addData(0, pData.m_CodeInfo[i].m_sCode, 16777214);
			 String code = pData.m_CodeInfo[i].m_sName;
			 m_ListCtrl.addData(1, code, 16777214);
		}
		if (nSLen > nLen) {
			for (i = nLen; i < nSLen; i++)
				m_ListCtrl.deleteItem(nLen);
		}

		// The first row is selected and the list becomes the sole content of the frame.
		m_ListCtrl.setSelectIndex(nSelPos);
		gView.setShow(m_ListCtrl);
	}
	private void initList() {
		// The list is created once with this view's bounds and reused by later setData calls.
		if (m_ListCtrl == null) {
			m_ListCtrl = new GuiListCtrl(new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight));
		}
		m_ListCtrl.setListener(this, new Integer(EVENT_ORDER));
		// The header is set only while the list holds no data.
		if (m_ListCtrl.isNoData()) {
			String[] head = { "股票代码", "股票名称" };
			m_ListCtrl.setHeadData(head, -1);
		}
		m_ListCtrl.setCtrlColor(-16777216, 3355443, 10066329, 
						-16777216, 16777214, 0);
		
		// Both items are rebuilt on each call and put in the tool bar's top slots: confirm at the
		// bar's left edge, back right-aligned by its text width.
		int x3 = gView.tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x3, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("确定");
		item1.setListener(this, new Integer(EVENT_ORDER));
		x3=x3+item1.getItemWidth();

		int x4 = gView.tBar.m_rect.m_nRight
				- FontTools.getFontWidth("返回");
		item2 = new GuiItem(x4, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
	}
	/**
	 * When the most recent setView was given the optional view, it is updated in place; otherwise
	 * iView must be set. The selected row must be below pData.m_Len.
	 */
	private void setMinChart(){
		int index=m_ListCtrl.getSelectRowIndex();
		if(gg instanceof OptionalView)
			pView.updateF6Data(pData.m_CodeInfo[index].m_sCode, pData.m_CodeInfo[index].m_bMarket);
		else{
			iView.setView(gg,gView);
			iView.setStockCode(pData.m_CodeInfo[index].m_sName,pData.m_CodeInfo[index].m_sCode, 
					pData.m_CodeInfo[index].m_bMarket, 0);
		}	
	}
	/**
	 * Returns to the view given to the most recent setView call, chosen by its type.
	 */
	private void backView(){
		if(gg instanceof MainView)
			mView.callSelf();
		else if(gg instanceof OptionalView)
			pView.callSelf();
		else if(gg instanceof IndividualView)
			iView.callSelf();
		else if(gg instanceof DynamicView)
			dView.callSelf();
		else if(gg instanceof RankView)
			rView.callSelf();
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}

	public boolean onKeyDown(short key) {
		boolean bConsume = true;
		switch(key){
		// Keys 5 and 6 open the selected stock and 7 goes back; other keys are reported unconsumed
		// so they can be handled elsewhere.
		case 6:
		case 5:
			setMinChart();
			break;
		case 7:
			backView();
			break;
		default:
			bConsume = false;
		}
		return bConsume;
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		return m_ListCtrl.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

	public void onCallBack(Object obj) {
		if (obj != null) {
			int i = ((Integer) (obj)).intValue();
			switch (i) {
			case EVENT_ORDER:
				// A callback raised by paging or jumping to the top or bottom only clears those
				// flags. The selection opens only when the list has set its fire flag, which is
				// cleared before opening.
				if(m_ListCtrl.ifPageDown||m_ListCtrl.ifBottom||m_ListCtrl.ifPageUp||m_ListCtrl.ifTop
						){
					this.m_ListCtrl.ifTop=m_ListCtrl.ifPageUp=m_ListCtrl.ifBottom
							=m_ListCtrl.ifPageDown=false;
					break;
				}
				if(m_ListCtrl.ifFire){
					m_ListCtrl.ifFire=false;
					setMinChart();
				}
				break;
			case EVENT_BACK:
				backView();
				break;
			}
		}
	}
}
