/*
 * Draws a candlestick chart for one KData series on a MIDP Graphics. The screen has a price area
 * with five scale levels, bars and three moving-average lines, and below it an indicator area
 * showing volume or one of six indicators picked by zIndex, then a time row and a quote block for
 * the bar under the crosshair. SetData stores the series, and InitData derives the visible window
 * (m_nPosStart), the crosshair index (m_nPosPlumb), the price scales, the indicator object and the
 * quote strings; paint then draws from that cached state. Keys and pen taps move the crosshair,
 * widen or narrow bars and cycle indicators, most of them ending in InitData so the cached values
 * match the new position. State is shared through static AppInfo fields (kIndex, kColIndex,
 * ifShowKLine, minkScale, needFullRepaint), and a static KeyDownThread keeps stepping the
 * crosshair while a left or right key is held.
 */
package chart;

import app.AppInfo;

import dataStructure.KData;
import dataStructure.KPoints;
import dataStructure.PanelExData;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import index.BOLL;
import index.DMA;
import index.DMI;
import index.KDJ;
import index.MACD;
import index.RSI;
import index.VOLUME;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;

/**
 * Gui component whose layout rectangles are all fixed in init, from the bounds passed to the
 * four-argument constructor.
 */
public class KChart extends Gui
{
	//局部变量********************************************************
	/**每个图表显示的最大线条数**/
	public static int MAX_NUM=242;
	/**K数据**/
	private KData m_KData;
	/**当前是否显示曲线价格**/
	PanelEx m_PanelEx;
	/**
	 * Follows ifShowPlumb after SetData(KData) and is set true by the left/right keys; it is read
	 * back through getDrawPanleExState.
	 */
	boolean isDrawPanlEx;
	/**是否显示十字线**/
	boolean ifShowPlumb=false;
	/**十字线坐标*/
	private int m_nPosPlumb;
	/**当前显示的第一个点位置**/
	private int m_nPosStart;
	/**矩形框**/
	private Rect m_rectPrice;
	private Rect m_rectVolume;
	/**图表坐标刻度**/
	private Rect m_rectPriceScales;
	private Rect m_rectVolumeScales;
	private Rect m_rectTime;
	/**K图标题框**/
	private Rect m_rectPriceTitle;
	private Rect m_rectVolumeTitle;
	/**价格窗口报价**/
	private Rect m_rectMarket;
	/**坐标线数**/
	private int m_nPriceLineNum=5;
	/**坐标数据**/
	private long ScalesOfPrice[]=new long[m_nPriceLineNum];
	/**
	 * Labels for the ten quote cells; quoteOfPrice and colorOfQP are parallel arrays that
	 * initQuotePirce fills at the same indices.
	 */
	private String []titleOfQP={"开:","高:","低:","收:","幅:","涨:","量:","额:","时:","换:"};
	private String []quoteOfPrice=new String[titleOfQP.length];
	private int []colorOfQP=new int[titleOfQP.length];
	/**
	 * Rows drawn by drawQuotePirce at three cells per row, so cells 0 to 8 are shown and cell 9 is
	 * filled but not drawn.
	 */
	private int m_pageSize=3;
	/**K线宽度**/
	private int m_nKLineWidth=5;
	/**
	 * Width chosen through AddKLineWidth/SubKLineWidth; SetData(KData) copies it back into
	 * m_nKLineWidth, and getLineCount measures with it.
	 */
	private int tempKLineWidth=5;
	/**K线指标**/
	private VOLUME volume;
	private BOLL m_BOLL;
	private DMA m_DMA;
	private DMI m_DMI;
	private KDJ m_KDJ;
	private MACD m_MACD;
	private RSI m_RSI;
	/**当前选中**/
	private int m_StartIndex;
	/**获得当前选中的监听接口**/
	GuiCallBackListener gbListener;
	GuiCallBackListener gbHistoryMinListener;
	Object hisToryMinInput;
	Object input;
	/**K指标索引**/
	public int zIndex=AppInfo.kIndex;
	/**是否更多数据**/
	public int moreData=-1;

	/**
	 * True after a scroll step has shifted m_nPosStart, so InitData(true) keeps the shifted window
	 * and does not restore the crosshair from AppInfo.kColIndex; SetData resets it.
	 */
	private boolean isMove;
	boolean flag=false;
	Rect rect;
	Rect pRect;
	public int offsetY;
	/**
	 * Static, so one auto-repeat thread is referenced across all charts; each new left/right press
	 * and stop() end the previous one.
	 */
	static KeyDownThread kdt;
	int FHeight;
	private int wColumn;
	private int m_Column;
	private int sumRow;
	//局部变量********************************************************
	
	//构造方法********************************************************
	public KChart(int x, int y, int w, int h)
	{
		super(x,y,w,h);
		// init reads m_rect, which super has just set, and builds every layout rectangle and the
		// PanelEx.
		init();
		FHeight=FontTools.getHeight()+2;
		// Quote columns: measure a sample cell, fit as many as the width allows, then widen each
		// to an equal share; sumRow is the ceiling of ten cells over the column count. Example:
		// w=240 and a measured cell of 70 give m_Column=3, wColumn=80, and ten cells need
		// sumRow=4.
		wColumn=FontTools.getFontWidth("新  88888.88 ");
		m_Column=w/wColumn;
		wColumn=w/m_Column;
		sumRow=titleOfQP.length%m_Column==0?titleOfQP.length/m_Column:titleOfQP.length/m_Column+1;
		this.zIndex=AppInfo.kIndex;
	}
	
	public KChart(Rect r) 
	{
		// Only stores the bounds; init is not called, so the layout rectangles stay null and
		// getLineNum returns 0.
		super(r);
	}
	//构造方法********************************************************
	
	//初始化**********************************************************
	/**
	 * 初始化K图表指标
	 */
	private void init()
	{
		int th=FontTools.getHeight()+2;
		int scalesW=FontTools.getFontWidth("8888.88");
		// pvH is the height less two font rows; the price area gets three fifths of it minus two
		// rows and the indicator area the rest minus three rows. Example: height 300 with th=16
		// gives pvH=268, ph=268/5*3-32=127 and vh=268-127-48=93.
		int pvH=m_rect.m_nHeight-(th<<1);
		int ph=pvH/5*3-(th<<1);
		int vh=pvH-ph-(th*3);
		rect=new Rect(0, 0,m_rect.m_nWidth,pvH);
		// pRect sits at the origin, not at m_rect; drawQuotePirce fills it black before writing
		// the quotes.
		pRect=new Rect(0, 0,m_rect.m_nWidth,(th<<1)-2);
		m_rectPriceTitle=new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,th);
		m_rectPriceScales=new Rect(m_rect.m_nLeft,m_rectPriceTitle.m_nBottom,scalesW,ph);
		m_rectPrice=new Rect(m_rect.m_nLeft+1,m_rectPriceTitle.m_nBottom,m_rect.m_nWidth-2,ph-1);
		m_rectVolumeTitle=new Rect(m_rect.m_nLeft+1,m_rectPrice.m_nBottom,m_rectPrice.m_nWidth,th-1);
		m_rectVolumeScales=new Rect(m_rect.m_nLeft,m_rectVolumeTitle.m_nBottom+1,scalesW,vh-1);
		m_rectVolume=new Rect(m_rect.m_nLeft+1,m_rectVolumeTitle.m_nBottom,m_rectPrice.m_nWidth,vh-1);
		m_rectTime=new Rect(m_rectVolume.m_nLeft,m_rectVolume.m_nBottom+1,m_rectVolume.m_nWidth,th-1);
		m_rectMarket=new Rect(m_rect.m_nLeft,m_rectTime.m_nBottom+1,m_rect.m_nWidth,th*2-1);
		offsetY=0;
		m_PanelEx  = new PanelEx(m_rect);
	}
	/**
	 * 获取k线总条数
	 * @return
	 */
	public int getLineNum()
	{
		int i=0;
		if(m_rectPrice!=null&&m_KData!=null)
		{
			// Each bar takes m_nKLineWidth pixels plus a one-pixel gap after a one-pixel border: a
			// 238-pixel area with width 5 fits 237/6 = 39 bars, and the count is then capped at
			// m_KData.m_nLen.
			i=(m_rectPrice.m_nWidth-1)/(m_nKLineWidth+1);
			i=(i>m_KData.m_nLen?m_KData.m_nLen:i);
		}
		return i;
	}
	
	/**
	 * 获取k线总条数
	 * @return
	 */
	public int getLineCount()
	{
		// Same slot arithmetic as getLineNum but with tempKLineWidth and two border pixels, and
		// with no cap from the data length.
		int i=(m_rectPrice.m_nWidth-2)/(tempKLineWidth+1);
		return i;
	}
	
	public void cleanData()
	{
		m_KData=null;
	}
	
	public void cleanIndex()
	{
		volume=null;
		m_BOLL=null;
		m_DMA=null;
		m_DMI=null;
		m_KDJ=null;
		m_MACD=null;
		m_RSI=null;
	}
	
	/**
	 * 为K图表设置新的数据
	 * @param data
	 */
	public void SetData(KData data)
	{
		// Forces a full repaint and restores the user's bar width before recalculating.
		AppInfo.needFullRepaint=true;
		m_nKLineWidth =tempKLineWidth;
		SetData(data,true);
		if(AppInfo.ifShowKLine)
			ifShowPlumb=true;
		// Once the crosshair has been shown, locally or through AppInfo.ifShowKLine, it stays
		// shown with the new data, and the PanelEx flag follows it.
		if(ifShowPlumb)
			isDrawPanlEx=true;
		else
			isDrawPanlEx=false;
		AppInfo.mCanvas.repaints();
	}
	
	/**
	 * 为K图表设置当前显示的索引数据
	 * @param data
	 * @param isInit
	 */
	public void SetData(KData data,boolean isInit)
	{
		if(data!=null)
		{
			// A null argument is ignored and the previous series kept; otherwise InitData receives
			// true whatever isInit is.
			m_KData=data;
			isMove=false;
			InitData(true);
		}
	}


	public void cleanKData()
	{
		m_KData=null;
		// Also clears the global crosshair flag, so a later SetData does not turn the crosshair
		// back on.
		this.ifShowPlumb=false;
		AppInfo.ifShowKLine=false;
	}

	public void setPanlEXState(boolean b)
	{
		isDrawPanlEx=b;
	}



	public boolean getDrawPanleExState()
	{
		return isDrawPanlEx;
	}
	/**
	 * 初始化数据
	 */
	public void InitData(boolean isInit)
	{

		// Rereads the global indicator choice on every call.
		zIndex=AppInfo.kIndex;
		if(isInit&&!isMove)
		{
			// Fresh layout: crosshair on the last bar and the window right-aligned; with 100 bars
			// and 39 visible, m_nPosStart = 61. A zero kColIndex is treated as unset and replaced
			// by this position.
			m_nPosPlumb=getDataCount()-1;
			m_nPosStart=getDataCount()-getLineNum();
			if(AppInfo.kColIndex==0)
				AppInfo.kColIndex=m_nPosPlumb;
		}

		// A saved crosshair index from AppInfo.kColIndex overrides the default unless a scroll is
		// in progress; m_nPosStart is not moved to match it.
		if(!isMove&&AppInfo.kColIndex!=0&&AppInfo.kColIndex<=m_KData.m_KPoints.length)
		{
			m_nPosPlumb=AppInfo.kColIndex;
		}

		try {
			// Order matters: the scales use the new window, the indicator is rebuilt from scratch
			// against this chart, and the quotes use the new crosshair. An exception is printed
			// and swallowed, so the later steps are left undone for this call.
			CalcScales();
			creatImage();
			cleanIndex();
			initIndex();
			initQuotePirce();
			creatPImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void creatImage()
	{
	}
	private void creatPImage()
	{
	}
	public void initIndex()
	{
		// Writes the choice back to AppInfo.kIndex as a byte, then builds the chosen indicator
		// over the indicator area, with the scale strip as its second rectangle and this chart as
		// its data source. Because InitData and the switch handlers call cleanIndex first, a new
		// object is built on those paths; an existing one would only get setData again.
		AppInfo.kIndex=(byte)zIndex;
		switch (zIndex) {
		case 0:
			if(volume==null)
			{
				volume=new VOLUME(m_rectVolume);
				volume.setRect(m_rectVolumeScales);
				volume.setData(this);
			}
			else
			{
				volume.setData(this);
			}
			break;

		case 1:
			if(m_BOLL==null)
			{
				m_BOLL=new BOLL(m_rectVolume);
				m_BOLL.setRect(m_rectVolumeScales);
				m_BOLL.setData(this);
			}
			else
			{
				m_BOLL.setData(this);
			}
			break;
		case 2:
			if(m_DMA==null)
			{
				m_DMA=new DMA(m_rectVolume);
				m_DMA.setRect(m_rectVolumeScales);
				m_DMA.setData(this);
			}
			else
			{
				m_DMA.setData(this);
			}
			break;
		case 3:
			if(m_DMI==null)
			{
				m_DMI=new DMI(m_rectVolume);
				m_DMI.setRect(m_rectVolumeScales);
				m_DMI.setData(this);
			}
			else
			{
				m_DMI.setData(this);
			}
			break;
		case 4:
			if(m_KDJ==null)
			{
				m_KDJ=new KDJ(m_rectVolume);
				m_KDJ.setRect(m_rectVolumeScales);
				m_KDJ.setData(this);
			}
			else
			{
				m_KDJ.setData(this);
			}
			break;
		case 5:
			if(m_MACD==null)
			{
				m_MACD=new MACD(m_rectVolume);
				m_MACD.setRect(m_rectVolumeScales);
				m_MACD.setData(this);
			}
			else
			{
				m_MACD.setData(this);
			}
			break;
		case 6:
			if(m_RSI==null)
			{
				m_RSI=new RSI(m_rectVolume);
				m_RSI.setRect(m_rectVolumeScales);
				m_RSI.setData(this);
			}
			else
			{
				m_RSI.setData(this);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 设置PanelEx数据
	 */
	private void SetPanelExData()
	{
		// Builds the eight PanelEx entries for the crosshair bar. Prices are stored as integers
		// scaled by 10000 and are divided back using the series' decimal count; up/down colours
		// compare with the previous bar's close, or with the bar's own open on the first bar.
		String []pTilte={"时:","开:","高:","低:","收:","幅:","量:","换:"};
		PanelExData []peData=new PanelExData[8];
		String text="";
		text = m_KData.m_KPoints[m_nPosPlumb].m_nDate+"";
		peData[0] = new PanelExData(pTilte[0],text,0x00FFFFFE);
		int nPreCls=0,n=0;
		if(m_nPosPlumb>0)
			nPreCls= m_KData.m_KPoints[m_nPosPlumb-1].m_nCur;
		else
			nPreCls= m_KData.m_KPoints[m_nPosPlumb].m_nOpen;

		n= m_KData.m_KPoints[m_nPosPlumb].m_nOpen;
		text = MathFP.toString(MathFP.div(MathFP.toFP(n),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
		peData[1] = new PanelExData(pTilte[1],text,ColorTools.getUpDownColor(n,nPreCls));
		n= m_KData.m_KPoints[m_nPosPlumb].m_nHigh;
		text = MathFP.toString(MathFP.div(MathFP.toFP(n),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
		peData[2] = new PanelExData(pTilte[2],text,ColorTools.getUpDownColor(n,nPreCls));
		n= m_KData.m_KPoints[m_nPosPlumb].m_nLow;
		text = MathFP.toString(MathFP.div(MathFP.toFP(n),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
		peData[3] = new PanelExData(pTilte[3],text,ColorTools.getUpDownColor(n,nPreCls));
		n= m_KData.m_KPoints[m_nPosPlumb].m_nCur;
		text = MathFP.toString(MathFP.div(MathFP.toFP(n),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
		peData[4] = new PanelExData(pTilte[4],text,ColorTools.getUpDownColor(n,nPreCls));
		text = MathTools.GetRisePer(n,nPreCls);
		peData[5] = new PanelExData(pTilte[5],text,ColorTools.getUpDownColor(n,nPreCls));

		long temp=m_KData.m_KPoints[m_nPosPlumb].m_nVol;
		// Volume above 10000 and below 100000000 is shown with the 万 unit and above 100000000 with
		// 亿; exactly 10000 or 100000000 falls to the plain branch. Example: 250000 becomes 25 with
		// 万.
		if(temp>10000&&temp<100000000)
		{
			text = MathFP.toString(MathFP.div(MathFP.toFP(temp),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
			peData[6] = new PanelExData(pTilte[6],text,0xFF078BF8,"万");
		}
		else if(temp>100000000)
		{
			text = MathFP.toString(MathFP.div(MathFP.toFP(temp),MathFP.toFP(100000000)),m_KData.m_CodeInfo.m_bDecimal);
			peData[6] = new PanelExData(pTilte[6],text,0xFF078BF8,"亿");
		}
		else
		{
			text = temp+"";
			peData[6] = new PanelExData(pTilte[6],text,0xFF078BF8,null);
		}

		// Turnover is divided by 100 and suffixed with %: 356 shows as 3.56%. Its colour compares
		// the close, held in n, with the reference price.
		text = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nSwap),MathFP.toFP(100)),m_KData.m_CodeInfo.m_bDecimal)+"%";
		peData[7]=new PanelExData(pTilte[7],text,ColorTools.getUpDownColor(n,nPreCls));
		m_PanelEx.setData(peData);
	}

	/**
	 * 获取数据总数
	 * @return
	 */
	public int getDataCount(){return (m_KData.m_KPoints!=null?m_KData.m_KPoints.length:0);}

	/**
	 * 计算价格坐标刻度
	 */
	public void CalcScales()
	{
		// Scans only the visible bars. Lows and averages of 0 are skipped for the minimum, so zero
		// values do not pull the scale down to zero.
		int nCount = m_nPosStart + getLineNum();

		if(nCount>getDataCount()){nCount=getDataCount();}
		if(nCount>0)
		{
			int MaxPrice = m_KData.m_KPoints[m_nPosStart].m_nHigh;
			int MinPrice = m_KData.m_KPoints[m_nPosStart].m_nLow;
			for(int i=m_nPosStart;i<nCount;i++)
			{
				if(m_KData.m_KPoints[i].m_nHigh > MaxPrice){MaxPrice = m_KData.m_KPoints[i].m_nHigh;}

				if(m_KData.m_KPoints[i].m_nLow < MinPrice&&m_KData.m_KPoints[i].m_nLow!=0){MinPrice = m_KData.m_KPoints[i].m_nLow;}
				if(m_KData.m_KPoints[i].m_nAvg5 < MinPrice&&m_KData.m_KPoints[i].m_nAvg5!=0){MinPrice = m_KData.m_KPoints[i].m_nAvg5;}
				if(m_KData.m_KPoints[i].m_nAvg10 < MinPrice&&m_KData.m_KPoints[i].m_nAvg10!=0){MinPrice = m_KData.m_KPoints[i].m_nAvg10;}
				if(m_KData.m_KPoints[i].m_nAvg20 < MinPrice&&m_KData.m_KPoints[i].m_nAvg20!=0){MinPrice = m_KData.m_KPoints[i].m_nAvg20;}

				if(m_KData.m_KPoints[i].m_nAvg5 > MaxPrice){MaxPrice = m_KData.m_KPoints[i].m_nAvg5;}
				if(m_KData.m_KPoints[i].m_nAvg10 > MaxPrice){MaxPrice = m_KData.m_KPoints[i].m_nAvg10;}
				if(m_KData.m_KPoints[i].m_nAvg20 > MaxPrice){MaxPrice = m_KData.m_KPoints[i].m_nAvg20;}
			}

			// Splits the range into m_nPriceLineNum-1 equal steps in fixed point and fills from
			// the top: MinPrice 90000 and MaxPrice 110000 give 110000, 105000, 100000, 95000,
			// 90000.
			long mm = MathFP.toFP(MaxPrice - MinPrice);
			int nPriceCount = m_nPriceLineNum - 1;
			long mnPriceCount = MathFP.toFP(nPriceCount);
			long mMinPrice = MathFP.toFP(MinPrice);
			for(int i=nPriceCount;i>=0;i--)
			{
				ScalesOfPrice[nPriceCount-i] = MathFP.toLong(MathFP.add(MathFP.mul(MathFP.div(mm,mnPriceCount),MathFP.toFP(i)),mMinPrice));
			}
		}
	}
	//初始化**********************************************************
	
	//绘制************************************************************
	/**
	 * 绘制标题
	 * @param g
	 */
	private void drawTitle(Graphics g)
	{
		if(m_KData!=null)
		{
			// addh centres the labels vertically in the title row; the average values are drawn at
			// the row top (numH = 0).
			int addh = (m_rectPriceTitle.m_nHeight-AppInfo.fontHeight)>>1;
			int numH = 0;
			int m_nLeft = m_rectPriceTitle.m_nLeft;
			// Each average gets a slot about tx = width/3+5 pixels wide: the label, its value
			// directly after it, then the next label.
			int px = (m_rectPriceTitle.m_nWidth)/3+5;
			int tx = px;
			int cx = FontTools.getFontWidth("M10:");
			int x0;
			String text;

			// Clamp so a crosshair index beyond the current data cannot index past the array.
			m_nPosPlumb=(m_nPosPlumb>(getDataCount()-1)?(getDataCount()-1):m_nPosPlumb);
			text = MathTools.longToString(m_KData.m_KPoints[m_nPosPlumb].m_nAvg5,m_KData.m_CodeInfo.m_bDecimal);
			x0=m_rectPriceTitle.m_nLeft;
			DrawTools.DrawString(g,"M5:",x0,m_rectPriceTitle.m_nTop+addh,0x00FFFFFE);
			x0+=FontTools.getFontWidth("M5:");
			px-= cx;
			DrawTools.DrawString(g,text,x0,m_rectPriceTitle.m_nTop+numH,0x00FFFFFE);
			x0+=px;
			text = MathTools.longToString(m_KData.m_KPoints[m_nPosPlumb].m_nAvg10,m_KData.m_CodeInfo.m_bDecimal);
			DrawTools.DrawString(g,"M10:",x0,m_rectPriceTitle.m_nTop+addh,0x00FFFFFE);
			px= tx;
			x0+=cx;
			px-= cx;
			DrawTools.DrawString(g,text,x0,m_rectPriceTitle.m_nTop+numH,0xFFFFFF00);
			x0+=px;
			text = MathTools.longToString(m_KData.m_KPoints[m_nPosPlumb].m_nAvg20,m_KData.m_CodeInfo.m_bDecimal);
			DrawTools.DrawString(g,"M20:",x0,m_rectPriceTitle.m_nTop+addh,0x00FFFFFE);
			x0+=cx;
			DrawTools.DrawString(g,text,x0,m_rectPriceTitle.m_nTop+numH,0xFFFF00FF);

			text=""+m_KData.m_KPoints[m_nPosPlumb].m_nDate;
			DrawTools.DrawString(g,text,m_rectVolumeTitle.m_nRight-FontTools.getFontWidth(text)-3,m_rectVolumeTitle.m_nTop+addh,0x00FFFFFE);

			// The indicator title row shows the volume figure when volume is selected and
			// otherwise only the indicator name; the date sits at its right end.
			switch (zIndex) {
			case 0:
				String sIndexTitle;
				sIndexTitle =  longToString(m_KData.m_KPoints[m_nPosPlumb].m_nVol);
				DrawTools.DrawString(g,"成交量:",m_rectVolumeTitle.m_nLeft,m_rectVolumeTitle.m_nTop+addh,0x00FFFFFE);
				DrawTools.DrawString(g,sIndexTitle,m_rectVolumeTitle.m_nLeft+FontTools.getFontWidth("成交量:"),m_rectVolumeTitle.m_nTop+addh,0xFF078BF8);
				break;
			case 1:
				DrawTools.DrawString(g,"BOLL",m_rectVolumeTitle.m_nLeft,m_rectVolumeTitle.m_nTop+addh,0x00FFFFFE);
				break;
			case 2:
				DrawTools.DrawString(g,"DMA",m_rectVolumeTitle.m_nLeft,m_rectVolumeTitle.m_nTop+addh,0x00FFFFFE);
				break;
			case 3:
				DrawTools.DrawString(g,"DMI",m_rectVolumeTitle.m_nLeft,m_rectVolumeTitle.m_nTop+addh,0x00FFFFFE);
				break;
			case 4:
				DrawTools.DrawString(g,"KDJ",m_rectVolumeTitle.m_nLeft,m_rectVolumeTitle.m_nTop+addh,0x00FFFFFE);
				break;
			case 5:
				DrawTools.DrawString(g,"MACD",m_rectVolumeTitle.m_nLeft,m_rectVolumeTitle.m_nTop+addh,0x00FFFFFE);
				break;
			case 6:
				DrawTools.DrawString(g,"RSI",m_rectVolumeTitle.m_nLeft,m_rectVolumeTitle.m_nTop+addh,0x00FFFFFE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 绘制价格的平行线
	 * @param g
	 */
	private void drawRect(Graphics g)
	{
		// 绘制矩形框
		DrawTools.DrawRect(g,m_rectPrice,0xFFFF0000);
		DrawTools.DrawRect(g,m_rectVolume,0xFFFF0000);

		// 绘制 平行线
		int x0=m_rectPrice.m_nLeft+1;
		int x1=m_rectPrice.m_nRight-1;
		int y0=m_rectPrice.m_nTop;
		int y1=y0;
		int h;

		// Only interior lines are drawn: with five levels, i = 1..3 give the quarter, half and
		// three-quarter heights, and the outer two coincide with the frame.
		for(int i=1;i<m_nPriceLineNum-1;i++)
		{
			h=(int)MathTools.getScalePos(i,m_nPriceLineNum-1,m_rectPrice.m_nHeight);
			DrawTools.DrawLine(g, x0, y0+h, x1, y1+h, 0xFF800000);
		}

		// 绘制时间
		if(m_KData!=null&&m_KData.m_KPoints!=null&&m_KData.m_KPoints.length>=1&&m_KData.m_KPoints[0]!=null)
		{
			DrawTools.FillRect(g, new Rect(m_rectTime.m_nLeft, m_rectTime.m_nTop,m_rect.m_nWidth,FHeight), 0xFF000000);
			g.setColor(0xFFFFFF);
			// The left label is the first visible bar's date; the right label is the last bar of
			// the whole series, which is not the last visible one when the window is scrolled
			// back.
			g.drawString(m_KData.m_KPoints[m_nPosStart].m_nDate+"",m_rectTime.m_nLeft,m_rectTime.m_nTop,Graphics.TOP|Graphics.LEFT);
			g.drawString(m_KData.m_KPoints[getDataCount()-1].m_nDate+"",m_rectTime.m_nRight,m_rectTime.m_nTop,Graphics.TOP|Graphics.RIGHT);
		}
	}

	/**
	 * 绘制K图线
	 * @param g
	 */
	private void drawKChart(Graphics g)
	{
		if(m_KData==null){return ;}
		flag=true;
		int nCount = m_KData.m_KPoints.length;
		int x0,x1,y0,y1;
		if(nCount>0)
		{
			int pos = m_nPosStart;
			// Each price becomes a y offset from its distance below MaxPrice, the scale range MM
			// and the drawable height nPriceHeight; CalcScales must have run for the current
			// window.
			long MaxPrice = ScalesOfPrice[0];
			long MinPrice = ScalesOfPrice[m_nPriceLineNum-1];
			long MM = MaxPrice - MinPrice;
			MM = MathFP.toFP(MM);

			long nPriceHeight = m_rectPrice.m_nHeight-2;
			nPriceHeight = MathFP.toFP(nPriceHeight);

			int left = m_rectPrice.m_nLeft+1;
			int top = m_rectPrice.m_nTop+1;
			// Slot geometry: with width 5, ww=6 and w=3, so bar k has its wick at left+3+6k and
			// its body from left+1+6k.
			int w = (m_nKLineWidth+1)/2;
			int ww = m_nKLineWidth+1;

			if(getLineNum()+pos < getDataCount()) nCount = pos + getLineNum();

			// nPreColse: 前一根K线的收盘价
			int nPreColse;
			for(int i=pos;i<nCount;i++)
			{
				x0=left+w+(i-pos)*ww;
				y0= top + (int)MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nHigh,MM,nPriceHeight);
				y1= top + (int)MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nLow,MM,nPriceHeight);

				if(i>0)
					nPreColse=m_KData.m_KPoints[i-1].m_nCur;
				else
					nPreColse=m_KData.m_KPoints[i].m_nCur;

				// A bar is up when close >= open, except a flat bar (close == open) below the
				// previous close, which is drawn as down. Example: open = close = 100 after a
				// previous close of 101 takes the down branch.
				if(m_KData.m_KPoints[i].m_nCur>=m_KData.m_KPoints[i].m_nOpen
						&&(m_KData.m_KPoints[i].m_nCur>=nPreColse||m_KData.m_KPoints[i].m_nCur!=m_KData.m_KPoints[i].m_nOpen))// 绘制阳线
				{
					g.setColor(ColorTools.getUpColor(true));
					g.drawLine(x0, y0, x0, y1);

					y0= top + (int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i].m_nCur, MM, nPriceHeight);
					int h= top + (int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i].m_nOpen,MM,nPriceHeight)-y0;
					x1=left+(i-pos)*ww+1;
					// Up bodies are hollow: filled black first to cover the wick behind the body,
					// then outlined.
					g.setColor(0xFF000000);
					g.fillRect(x1,y0,m_nKLineWidth-1,h);

					g.setColor(ColorTools.getUpColor(true));
					g.drawRect(x1,y0,m_nKLineWidth-1,h);
				}
				else// 绘制阴线
				{
					g.setColor(ColorTools.getDownColor(true));
					g.drawLine(x0, y0, x0, y1);

					y0=top+(int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i].m_nOpen, MM, nPriceHeight);
					int h= top + (int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i].m_nCur, MM, nPriceHeight)-y0;

					// A down body with close == open would have zero height, so it is forced to
					// one pixel to stay visible.
					if(h==0) h=1;
					x1=left+(i-pos)*ww+1;
					g.fillRect(x1,y0,m_nKLineWidth,h);
				}

				// Average segments join bar i to bar i+1 and end at x0+m_nKLineWidth; they are
				// skipped on the last visible bar and where bar i's average is 0.
				x1=x0+m_nKLineWidth;
				if(m_KData.m_KPoints[i].m_nAvg5!=0&&i<nCount-1)// MA5
				{
					y0= top + (int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i].m_nAvg5,MM,nPriceHeight);
					y1= top + (int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i+1].m_nAvg5,MM,nPriceHeight);
					g.setColor(0x00FFFFFE);
					g.drawLine(x0,y0,x1,y1);
				}

				if(m_KData.m_KPoints[i].m_nAvg10!=0&&i<nCount-1)// MA10
				{
					y0= top + (int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i].m_nAvg10,MM,nPriceHeight);
					y1= top + (int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i+1].m_nAvg10,MM,nPriceHeight);
					g.setColor(0xFFFFFF00);
					g.drawLine(x0,y0,x1,y1);
				}

				if(m_KData.m_KPoints[i].m_nAvg20!=0&&i<nCount-1)// MA20
				{
					y0= top + (int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i].m_nAvg20,MM,nPriceHeight);
					y1= top + (int)MathTools.getScalePos(MaxPrice-m_KData.m_KPoints[i+1].m_nAvg20,MM,nPriceHeight);
					g.setColor(0xFFFF00FF);
					g.drawLine(x0,y0,x1,y1);
				}
			}
		}
	}

	/**
	 * 绘制坐标刻度
	 */
	private void drawScalesOfPrice(Graphics g)
	{
		// Hidden while AppInfo.minkScale is non-zero, which key 9 toggles.
		if(m_KData==null||AppInfo.minkScale!=0){return ;}

		int x0 = m_rectPriceScales.m_nLeft;
		int y0 = m_rectPriceScales.m_nTop-offsetY;
		int nColor=0xFFFF0000;
		int nh = DrawTools.getNumberHeight();
		for(int i=0;i<m_nPriceLineNum;i++)
		{
			int h= (int)MathTools.getScalePos(i,m_nPriceLineNum-1,m_rectPriceScales.m_nHeight);
			int y1;
			// Upper levels are labelled below their line, lower levels above it, and the middle
			// one centred on it; then levels 1 and 3 are nudged half a font height back toward
			// their lines. These offsets assume five levels.
			if(i<(m_nPriceLineNum/2))
			{
				y1=y0+h+2;
			}
			else
			{
				if(i>(m_nPriceLineNum/2))
				{
					y1=y0+h-nh-2;
				}
				else
				{
					y1=y0+h-(nh/2);
				}
			}
			if(i==1){
				y1-=(FontTools.getHeight()>>1);
			}
			else if(i==3) y1+=(FontTools.getHeight()>>1);
			DrawTools.DrawStringNumber(g,MathTools.longToString(ScalesOfPrice[i],m_KData.m_CodeInfo.m_bDecimal),x0+1,y1,nColor);
		}
	}

	private void drawQuotePirce(Graphics g)
	{
		// Returns until initQuotePirce has filled the first cell.
		if(m_KData==null||quoteOfPrice==null||quoteOfPrice.length<1||quoteOfPrice[0]==null){return;}
		DrawTools.FillRect(g, pRect, 0xFF000000);

		g.setFont(FontTools.getFont());
		int x=m_rectMarket.m_nLeft,y=m_rectMarket.m_nTop;
		int pw=FontTools.getFontWidth("中: ");
		// Columns are about a third of the width: the label takes pw, then the value; the second
		// column starts 3 pixels left of the one-third mark and the third at two thirds.
		int tw=m_rectMarket.m_nWidth/3-pw;
		for(int i=0,temp=0;i<m_pageSize;i++)
		{
			DrawTools.DrawString(g,titleOfQP[temp],x,y,0x00FFFFFE);x+=pw;
			DrawTools.DrawString(g, quoteOfPrice[temp], x, y,colorOfQP[temp++]);x=x-3+tw;

			DrawTools.DrawString(g,titleOfQP[temp],x,y,0x00FFFFFE);x+=pw;
			DrawTools.DrawString(g, quoteOfPrice[temp], x, y,colorOfQP[temp++]);x=x+3+tw;

			DrawTools.DrawString(g,titleOfQP[temp],x,y,0x00FFFFFE);x+=pw;
			DrawTools.DrawString(g, quoteOfPrice[temp], x, y,colorOfQP[temp++]);x=m_rectMarket.m_nLeft;

			y+=FHeight;
		}
	}
	/**
	 * 绘制十字光标
	 * @param g
	 */
	private void drawPlumb(Graphics g)
	{
		if(ifShowPlumb)
		{
			// Same x as the wick in drawKChart, so the line passes through the centre of the
			// crosshair bar in both areas.
			int x=m_rectPrice.m_nLeft+1+((m_nPosPlumb-m_nPosStart)*(m_nKLineWidth+1))+(m_nKLineWidth+1)/2;
			int y0 = m_rectPrice.m_nTop+1;
			int y1 = m_rectPrice.m_nBottom-1;
			DrawTools.DrawLine(g, x, y0, x, y1, 0x00FFFFFE);
			y0=m_rectVolume.m_nTop+1;
			y1=m_rectVolume.m_nBottom-1;
			DrawTools.DrawLine(g, x, y0, x, y1, 0x00FFFFFE);
		}
	}
	//绘制************************************************************

	private String longToString(long number)
	{

		// Thresholds here are inclusive, so exactly 10000 goes to the 万 branch.
		String text="";
		// 25000 becomes 2.5 in 万 at two decimals, 3e8 becomes 3 in 亿 at one decimal.
		if(number>=10000&&number<100000000)
		{
			text = MathFP.toString(MathFP.div(MathFP.toFP(number),MathFP.toFP(10000)),2)+"万";
		}
		else if(number>=100000000)
		{
			text = MathFP.toString(MathFP.div(MathFP.toFP(number),MathFP.toFP(100000000)),1)+"亿";
		}
		else
		{
			text=number +"";
		}
		return text;
	}
	//计算色*************************************************************
	private void initQuotePirce()
	{
		// Fills the quote cells for the crosshair bar at titleOfQP's indices: 0-3
		// open/high/low/close, 4 percent move, 5 change, 6 volume, 7 m_nSum, 8 date, 9 turnover.
		if(m_KData==null||m_KData.m_KPoints==null||m_KData.m_KPoints.length<1||m_KData.m_KPoints[0]==null){return;}
		int nPreCls=0;
		String text;
		// Colours compare with the previous close, or with the bar's own open on the first bar.
		if(m_nPosPlumb>0)
			nPreCls= m_KData.m_KPoints[m_nPosPlumb-1].m_nCur;
		else
			nPreCls= m_KData.m_KPoints[m_nPosPlumb].m_nOpen;

		text = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nOpen),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
		quoteOfPrice[0]=text;
		colorOfQP[0]=ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nOpen,nPreCls);
		text = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nHigh),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
		quoteOfPrice[1]=text;
		colorOfQP[1]=ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nHigh,nPreCls);
		text = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nLow),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
		quoteOfPrice[2]=text;
		colorOfQP[2]=ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nLow,nPreCls);
		text = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nCur),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
		quoteOfPrice[3]=text;
		colorOfQP[3]=ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nCur,nPreCls);
		text=longToString(m_KData.m_KPoints[m_nPosPlumb].m_nVol);
		quoteOfPrice[6]=text;
		colorOfQP[6]=0x00FFFFFE;
		// The change is the close minus that reference, scaled back by 10000; a close of 0 shows 0
		// instead of a negative jump.
		text = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nCur>0?m_KData.m_KPoints[m_nPosPlumb].m_nCur-nPreCls:0),MathFP.toFP(10000)),m_KData.m_CodeInfo.m_bDecimal);
		quoteOfPrice[5]=text;
		colorOfQP[5]=ColorTools.getUpDownColor(m_KData.m_KPoints[m_nPosPlumb].m_nCur-nPreCls,0);
		text = MathFP.toString(MathFP.div(MathFP.toFP(m_KData.m_KPoints[m_nPosPlumb].m_nSwap),MathFP.toFP(100)),m_KData.m_CodeInfo.m_bDecimal)+"%";
		quoteOfPrice[9]=text;
		colorOfQP[9]=0x00FFFFFE;
		text=longToString(m_KData.m_KPoints[m_nPosPlumb].m_nSum);
		quoteOfPrice[7]=text;
		colorOfQP[7]=0x00FFFFFE;
		text=m_KData.m_KPoints[m_nPosPlumb].m_nDate+"";
		quoteOfPrice[8]=text;
		colorOfQP[8]=0x00FFFFFE;
		// The percent cell uses the previous close with its index clamped to 0, so on the first
		// bar it compares the close with itself rather than with the open.
		int index=m_nPosPlumb-1;
		if(index<0) index=0;
		int cur = m_KData.m_KPoints[m_nPosPlumb].m_nCur;
		int last= m_KData.m_KPoints[index].m_nCur;
		text = MathTools.GetRisePer(cur, last);
		quoteOfPrice[4]=text;
		colorOfQP[4]=ColorTools.getUpDownColor(cur,last);
	}
	//计算色*************************************************************
	public KPoints  getColIndexKData(int index)
	{
		// Bounds-checked accessor: it returns null when there is no data or the index is outside
		// 0..length-1.
		if(m_KData!=null&&m_KData.m_KPoints!=null&&index>-1&&index<m_KData.m_KPoints.length)
			return m_KData.m_KPoints[index];
		else
			return null;
	}
	/**
	 * 增加十字线位置
	 */
	public boolean addPosPlumb()
	{
		boolean result=true;
		// Right edge of the window, capped at the data count; for example 100 bars, start 61 and
		// 39 visible give nCount 100.
		int nCount=m_nPosStart+getLineNum();
		if(nCount > getDataCount()){nCount=getDataCount();}
		m_nPosPlumb++;

		// Past the window's last bar: at the end of the data the crosshair is clamped, moreData
		// becomes 1 and true is returned so onKeyDown can ask its listener for more; otherwise the
		// window slides one bar right, with isMove set so InitData keeps the new start.
		if(m_nPosPlumb > (nCount-1))
		{
			if(nCount==getDataCount())
			{
				//pos不能超过通过监听的方式，提出请求，直接数据处理线程中
				m_nPosPlumb=nCount-1;
				moreData=1;
				return result;
			}
			else
			{
				m_nPosStart++;
				isMove=true;
				InitData(true);
			}
		}
		else if(m_nPosPlumb > (m_nPosStart+getLineNum()))
		{
			m_nPosStart++;
			isMove=true;
			InitData(true);
		}
		// Successful move: save the position globally, show the crosshair and refresh the scales,
		// indicator and quotes; false means no more data is needed.
		AppInfo.kColIndex=m_nPosPlumb;
		ifShowPlumb =true;
		AppInfo.ifShowKLine=true;
		creatPImage();
		InitData(false);
		return false;

	}

	/**
	 * 减小十字线位置
	 */
	public boolean subPosPlumb()
	{
		boolean result=true;
		m_nPosPlumb--;
		// Stepping below bar 0 clamps both indices to 0, sets moreData to 0 and returns true for
		// the listener request in onKeyDown.
		if(m_nPosPlumb < 0)
		{
			if(m_nPosPlumb==-1)
			{
				m_nPosPlumb=0;
				m_nPosStart = 0;
				moreData=0;
				return result;
			}
			else
			{
				m_nPosPlumb=0;
				m_nPosStart = 0;
			}
		}
		else if(m_nPosPlumb < m_nPosStart)
		{
			// The crosshair left the window, so the window now starts at the crosshair bar.
			m_nPosStart = m_nPosPlumb;
			if(m_nPosStart < 0)
			{
				m_nPosStart = 0;
				m_nPosPlumb=0;
				moreData=0;
				//提出请求，直接数据处理线程中
				return result;
			}
			isMove=true;
			InitData(true);
		}
		AppInfo.kColIndex=m_nPosPlumb;
		ifShowPlumb =true;
		AppInfo.ifShowKLine=true;
		creatPImage();
		InitData(false);
		return false;
	}

	/**
	 * 减小十字线位置
	 */
	public boolean subPosPlumb(int n)
	{
		boolean result=false;
		// Does nothing and returns false while no data is loaded. KeyDownThread calls this with 1
		// and ignores the result, so holding the key at the left end only clamps.
		if(m_KData!=null)
		{
			m_nPosPlumb-=n;
			// Any overshoot below 0 clamps both indices to 0, sets moreData to 0 and returns true.
			if(m_nPosPlumb < 0)
			{
				if(m_nPosPlumb<0)
				{
					m_nPosPlumb=0;
					m_nPosStart = 0;
					moreData=0;
					return true;
				}
				else
				{
					m_nPosPlumb=0;
					m_nPosStart = 0;
				}
			}
			else if(m_nPosPlumb < m_nPosStart)
			{
				m_nPosStart = m_nPosPlumb;
				if(m_nPosStart < 0)
				{
					m_nPosStart = 0;
					m_nPosPlumb=0;
					moreData=0;
					//提出请求，直接数据处理线程中
					return true;
				}
				isMove=true;
				InitData(true);
			}
			AppInfo.kColIndex=m_nPosPlumb;
			ifShowPlumb =true;
			AppInfo.ifShowKLine=true;
			creatPImage();
			InitData(false);
		}
		return result;
	}

	/**
	 * 增加十字线位置
	 */
	public boolean addPosPlumb(int n)
	{
		boolean result=true;
		// Returns false without moving for a negative step or when there is no data.
		if(m_KData!=null&&n>=0)
		{
			int nCount=m_nPosStart+getLineNum();
			if(nCount > getDataCount()){nCount=getDataCount();}
			m_nPosPlumb+=n;

			// Past the window's end the window slides by one bar only, whatever n is; at the end
			// of the data the crosshair is clamped, moreData becomes 1 and true is returned.
			if(m_nPosPlumb > (nCount-1))
			{
				if(nCount<getDataCount())
				{
					m_nPosStart++;
					isMove=true;
					InitData(true);
				}
				else
				{
					//pos不能超过通过监听的方式，提出请求，直接数据处理线程中
					m_nPosPlumb=nCount-1;
					moreData=1;
					return result;
				}
			}
			else if(m_nPosPlumb > (m_nPosStart+getLineNum()))
			{
				m_nPosStart++;
				isMove=true;
				InitData(true);
			}
			AppInfo.kColIndex=m_nPosPlumb;
			ifShowPlumb =true;
			AppInfo.ifShowKLine=true;
			creatPImage();
			InitData(false);
			result=false;
		}
		else{
			result=false;
		}
		return result;

	}


	public boolean isShowPlumb()
	{
		return ifShowPlumb;
	}

	/**
	 * 增加K线宽度
	 */
	public void AddKLineWidth()
	{
		// Widths step by 2 and are clamped at 9, so from the initial 5 only 5, 7 and 9 occur.
		// InitData(true) re-anchors the window to the newest bars unless a scroll has left isMove
		// set.
		m_nKLineWidth+=2;
		m_nKLineWidth=(m_nKLineWidth>9)?9:m_nKLineWidth;
		tempKLineWidth = m_nKLineWidth;
		InitData(true);
	}
	/**
	 * 减少K线宽度
	 */
	public void SubKLineWidth()
	{
		// Mirror of AddKLineWidth, clamped at 5; narrower bars let getLineNum fit more of them.
		m_nKLineWidth-=2;
		m_nKLineWidth=(m_nKLineWidth<5)?5:m_nKLineWidth;
		tempKLineWidth = m_nKLineWidth;
		InitData(true);
	}

	public String getCode()
	{
		return m_KData.m_CodeInfo.m_sCode;
	}

	public String getName()
	{
		return m_KData.m_CodeInfo.m_sName;
	}

	public int getStartPos()
	{
		return m_nPosStart;
	}
	public KData getKData()
	{
		return m_KData;
	}

	/**
	 * 获取K线宽度
	 * @return
	 */
	public int getLineWidth()
	{
		return m_nKLineWidth;
	}

	public void setListener(GuiCallBackListener gb,Object input)
	{
		// gbListener is called with input when a left/right key runs past an end of the data,
		// after m_KData has been cleared.
		gbListener = gb;
		this.input=input;
	}

	public void setHistoryMinListener(GuiCallBackListener gb,Object input)
	{
		// Called with its input when key 5 is pressed while the crosshair is shown.
		gbHistoryMinListener = gb;
		this.hisToryMinInput=input;
	}

	private void paintIndex(Graphics g)
	{
		// Paints only the indicator matching zIndex; null slots are skipped, so nothing is drawn
		// before initIndex has run.
		switch (zIndex) {
		case 0:
			if(volume!=null)
			{
				volume.paint(g);
			}
			break;

		case 1:
			if(m_BOLL!=null)
			{
				m_BOLL.paint(g);
			}
			break;
		case 2:
			if(m_DMA!=null)
			{
				m_DMA.paint(g);
			}
			break;
		case 3:
			if(m_DMI!=null)
			{
				m_DMI.paint(g);
			}
			break;
		case 4:
			if(m_KDJ!=null)
			{
				m_KDJ.paint(g);
			}
			break;
		case 5:
			if(m_MACD!=null)
			{
				m_MACD.paint(g);
			}
		case 6:
			if(m_RSI!=null)
			{
				m_RSI.paint(g);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void paint(Graphics g)
	{
		try {
			// Paints only once a crosshair index exists. The order sets the layering: black
			// background, scale labels, frames and grid, bars, indicator, the crosshair over them,
			// then the title and quote text. Errors are printed and the frame is left partly
			// drawn.
			if(m_nPosPlumb >= 0)
			{
				// Clip to the component so bars and lines stay inside it.
				g.setClip(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight);
				DrawTools.FillRect(g,m_rect,0xFF000000);
				drawScalesOfPrice(g);
				drawRect(g);
				drawKChart(g);//绘制走势图
				if(m_KData!=null)
				{
					paintIndex(g);
				}
				drawPlumb(g);
				drawTitle(g);
				drawQuotePirce(g);
				AppInfo.needFullRepaint=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setTheme()
	{

	}

	/**
	 * 键盘事件
	 */
	@Override
	public boolean onKeyDown(short key)
	{
		boolean bDraw=false;
		// With no data every key but 7 (back) only asks for a redraw.
		if(m_KData==null&&key!=7)
		{
			bDraw=true;
		}
		else if(m_KData==null){
			bDraw=false;
		}
		else if(key==5)
		{
			// Key 5 calls the history-minute listener only while the crosshair is shown.
			if(isShowPlumb())
			{
				if(gbHistoryMinListener!=null)
				{
					gbHistoryMinListener.onCallBack(hisToryMinInput);
					bDraw=true;
				}
			}
		}
		else if(key==1)//增加线宽
		{
			AddKLineWidth();
			bDraw=true;
		}
		else if(key==2)//减少线宽
		{
			SubKLineWidth();
			bDraw=true;
		}
		else if(key==3)
		{
			// Stop the previous repeat thread, take one step now, then start a new thread that
			// keeps stepping while the key is held.
			if(kdt!=null)
				kdt.stop();
			AppInfo.ifShowKLine=true;
			isDrawPanlEx=true;
			// true means the left end was passed, so the data is dropped and the listener is asked
			// to supply more.
			if(subPosPlumb())
			{
				if(gbListener!=null){
					m_KData=null;
					gbListener.onCallBack(input);

				}
			}
			kdt=new KeyDownThread(KeyDownThread.KEY_LEFT);
			new Thread(kdt).start();
			bDraw=true;
		}

		else if(key==4)//左右键移动
		{
			if(kdt!=null)
				kdt.stop();
			AppInfo.ifShowKLine=true;
			isDrawPanlEx=true;
			if(addPosPlumb()){
				if(gbListener!=null){
					m_KData=null;
					gbListener.onCallBack(input);
				}
			}
			kdt=new KeyDownThread(KeyDownThread.KEY_RIGHT);
			new Thread(kdt).start();
			bDraw=true;
		}
		else if(key==9)
		{
			// Key 9 toggles AppInfo.minkScale, which hides or shows the price scale labels, then
			// recalculates.
			if(AppInfo.minkScale==1)
				AppInfo.minkScale=0;
			else
				AppInfo.minkScale=1;
			InitData(true);
			bDraw=true;
		}
		else if(key==10)
		{
			// 切换到下一个指标，超过最后一个时回到第一个
			zIndex=zIndex>5?0:(zIndex+1);
			// Example: 6 wraps to 0 and 3 becomes 4; the old indicator objects are discarded and
			// the new one is built.
			cleanIndex();
			initIndex();
			bDraw=true;
		}

		return bDraw;
	}

	/**
	 * Ends the shared repeat thread if one exists; the thread exits after its current sleep.
	 */
	public static void stop()
	{
		if(kdt!=null)
			kdt.stop();
	}

	/**
	 * Auto-repeat for held left/right keys. It wakes every 300 ms and repaints each time, and from
	 * the second tick on steps the crosshair one bar, so repeating starts about 600 ms after the
	 * press. It runs until stop clears isKeyDown, which is checked after each sleep.
	 */
	public class KeyDownThread implements Runnable
	{
		public static final int KEY_LEFT=1;
		public static final int KEY_RIGHT=2;
		int direct;
		boolean isKeyDown;
		int keyDownTime;
		public KeyDownThread(int direct){
			this.direct=direct;
			isKeyDown=true;
			keyDownTime=0;
		}

		@Override
		public void run() {
			while(isKeyDown)
			{
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				keyDownTime++;
				if(((direct==KeyDownThread.KEY_RIGHT)&&keyDownTime>1))
				{
					if(isKeyDown)
					{
						addPosPlumb(1);
					}
				}
				else if(((direct==KeyDownThread.KEY_LEFT)&&keyDownTime>1))
				{
					if(isKeyDown)
					{
						subPosPlumb(1);
					}
				}
				AppInfo.mCanvas.repaints();
			}
		}
		public void stop()
		{
			isKeyDown=false;
		}
	}

	@Override
	public boolean onPenDown(short x, short y)
	{
		boolean bDraw=false;
		if(m_KData==null){bDraw=true;}
		else if(isInRect(x, y))
		{//判断是否在区域中
			// Taps in the price area pick a bar; taps in the indicator area cycle the indicator as
			// key 10 does.
			if(Rect.isInRect(m_rectPrice, x, y))
			{
				//根据x坐标，定位十字线索引
				int pos=m_nPosStart;
				int left = m_rectPrice.m_nLeft+1;
				int w = (m_nKLineWidth+1)/2;
				int ww = m_nKLineWidth+1;
				int nCount=m_KData.m_KPoints.length,x0;
				if(getLineNum()+pos < getDataCount()) nCount = pos + getLineNum();
				for(int i=pos;i<nCount;i++){
					// x0 is the right end of bar i's slot, and the first bar whose slot end is at
					// or right of the tap wins. Example: width 5, left 11, tap at x 30: slot ends
					// are 17, 23, 29, 35, so bar pos+3 is chosen. A tap past the last visible bar
					// selects nothing but still redraws.
					x0=left+(m_nKLineWidth+1)+(i-pos)*ww;
					if(x0<x)
					{
						continue;
					}
					m_nPosPlumb=i;
					AppInfo.kColIndex=m_nPosPlumb;
					ifShowPlumb =true;
					AppInfo.ifShowKLine=true;
					creatPImage();
					InitData(false);
					break;
				}
				bDraw=true;
			}else if(Rect.isInRect(m_rectVolume, x, y))
			{
				// 切换到下一个指标，超过最后一个时回到第一个
				zIndex=zIndex>5?0:(zIndex+1);
				cleanIndex();
				initIndex();
				bDraw=true;
			}
		}
		return bDraw;
	}

	@Override
	public boolean onPenMove(short x, short y)
	{
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y)
	{
		return false;
	}


}
