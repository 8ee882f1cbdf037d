/*
 * Draws an intraday price, average-price and volume chart with a quote strip on a MIDP Graphics
 * surface. SetData loads a MinData and then fills the caches in a fixed order: CalcScales builds
 * the scale values, creatImage turns each pair of adjacent points into line segments, and
 * initQuotePirce and setPriceTile build the display strings. paint draws only from these caches. A
 * cursor index, m_nPosPlumb, is mirrored into AppInfo.mColIndex and picks the point the title row
 * describes; keys, taps and a repeating KeyDownThread move it. setMax_Num picks the session times
 * and the static slot count MAX_NUM, and GetMinInfoThread fetches notices for the GuiMinInfo panel
 * on another thread.
 */
package chart;

import app.AppInfo;

import dataStructure.MinData;

import gui.Gui;
import gui.Rect;

import infonet.GetMinInfo;

import javax.microedition.lcdui.Graphics;

import talriria.MarketTime;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;
import tools.Util;

import view.IndividualView;

public class MinChart extends Gui {	
	/**
	 * Number of horizontal slots across the chart. It is static, so setMax_Num changes it for
	 * every instance. When there are more points than slots, only the last MAX_NUM points are laid
	 * out and drawn, starting from iPos = length - MAX_NUM.
	 */
	public static int MAX_NUM = 302; // 缺省点数
	/**
	 * Number of horizontal price lines. The middle one, at index m_nPriceLineNum / 2, is the
	 * previous-close baseline that CalcScales and drawRect single out.
	 */
	private int m_nPriceLineNum = 5;// 缺省是5根价格线
	private int m_nVolumeLineNum = 3;// 缺省是3根成交量线
	public GuiMinInfo guiInfo;//公告信息
	private Rect m_rectPriceTitle;// 价格标题区域
	private Rect m_rectPrice;// 价格
	private Rect m_rectVolume;// 量
	private Rect m_rectTime;// 时间
	private Rect m_rectPriceScales;// 价格刻度
	private Rect m_rectVolumeTitle;// 量标题区域(包含总量，总额)
	private Rect m_rectVolumeScales;// 量刻度
	private Rect m_rectMinInfo;//分时图公告信息
	private Rect m_rectMarket;// 买卖报价
	private Rect arrowUp;// 向上箭头
	private Rect arrowDown;// 向下箭头

	/**
	 * Holds time, price, average and rise strings for the cursor point, in the same order as
	 * pTitle; setPriceTile fills it.
	 */
	private String[] titleOfPrice = new String[4];// 价格线上方文字
	private String[] quoteOfPrice;// 买卖报价的数字
	/**
	 * Colour for each quoteOfPrice entry, at the same index.
	 */
	private int[] colorQOP; 
	private String[] titleOfQP = {"昨:", "涨:", "外:", "幅:", "现:", "内:" };// 买卖报价的标题
	private String[] titleOfQP1 = {"结:", "涨:", "外:", "幅:", "现:", "内:" };// 期货买卖报价的标题
	private String[] pTitle = { "时:", "价:", "均:", "幅:" };
	/**
	 * First visible quote row; addQPIndex and subQPIndex keep it between 0 and the row total minus
	 * m_pageSize.
	 */
	private int m_StartIndex = 0;
	private int m_pageSize = 3;
	/**
	 * Total quote rows, set in SetData from dRow, plus 10 when ifDP is false.
	 */
	private int sumRow;// 报价行总数
	/**
	 * ScalesOfPrice runs from top to bottom of the price area: index 0 is the highest price and
	 * the last index is the lowest.
	 */
	private long[] ScalesOfPrice = new long[m_nPriceLineNum];// 价格刻度
	private long[] ScalesOfPercent = new long[m_nPriceLineNum];
	private long[] ScalesOfVolume = new long[m_nVolumeLineNum];// 成交量刻度

	/**
	 * Each of these segment arrays has one row per point, holding {x0, y0, x1, y1} for the segment
	 * from point i to point i+1. Rows that are never computed stay all zero.
	 */
	private int[][] apxy;// 均价线数据
	private int[][] pxy;// 价格线数据
	private int[][] vxy;// 成交量数据
	/**
	 * pvxy and vvxy are vertical offsets from the top of the price or volume area to the inner
	 * horizontal lines; hxy holds the x coordinates of the vertical grid lines.
	 */
	private int[] pvxy;
	private int[] vvxy;
	private int[] hxy;

	private MinData m_MinData;
	/**
	 * Cursor index into m_MinData.m_points; SetData and the move methods keep it within the point
	 * range.
	 */
	private int m_nPosPlumb = 239;//十字光标所在点
	/**
	 * Set by checkStock; it chooses the shorter quote row count.
	 */
	private boolean ifDP = false;
	/**
	 * False for market 6 or codes shorter than six characters; drawTime uses it to choose the axis
	 * time labels.
	 */
	private boolean ifAS = true;
	private int wColumn;
	private int m_Column;
	private int dRow;

	/**
	 * Width reserved for the cursor's time and volume labels; drawPlumb flips the labels to the
	 * left of the line when fewer pixels than this remain.
	 */
	int wv = FontTools.getFontWidth("中:0000000");
	/**
	 * Static, so at most one repeat thread is tracked across all charts; the static stop() halts
	 * it.
	 */
	static KeyDownThread kdt;
	Rect rect;
	Rect pRect;

	/**
	 * Builds the full layout from the bounds given to super. m_Column is how many quote columns of
	 * the sample width fit, and wColumn is then widened to share the width evenly: with w = 240
	 * and a sample width of 70, there are 3 columns of 80.
	 */
	public MinChart(int x, int y, int w, int h) {
		super(x, y, w, h);
		init();
		wColumn = FontTools.getFontWidth("新  88888.88 ");
		m_Column = w / wColumn;
		wColumn = w / m_Column;
		// Subtracts 10 from the title count and divides by the column count, adding one when there
		// is a remainder.
		dRow = (titleOfQP.length - 10) % m_Column == 0 ? (titleOfQP.length - 10)
				/ m_Column
				: (titleOfQP.length - 10) / m_Column + 1;
		minInfo = new GetMinInfo(this);
	}

	/**
	 * Only sets the bounds: it builds no layout rects, guiInfo or minInfo, which the other
	 * constructor creates.
	 */
	public MinChart(Rect r) {
		super(r);
	}

	/**
	 * Splits m_rect from top to bottom into a title row, the price area, a volume title row, the
	 * volume area, a time row and a two-row quote strip. For example, height 300 with fontHeight
	 * 14 gives th = 16, pvH = 268, ph = 53*3 - 32 = 127 and vh = 268 - 127 - 48 = 93. Any
	 * exception is swallowed, leaving later rects null.
	 */
	private void init() {
		int nImgWidth = 10;
		int nImgH=10;
		try {
			// 定义所有矩阵区域
			int th = AppInfo.fontHeight + 2;
			int scalesW = FontTools.getFontWidth("8888.88");// 刻度宽度
			// 价格线和成交量矩阵总高度
			// 预留3根标题：价格时间均价幅度，成交量，时间
			int pvH = m_rect.m_nHeight - (th << 1);
			// 价格高度
			int ph = pvH / 5 * 3 - (th << 1);
			// 成交量高度
			int vh = pvH - ph - th * 3;

			rect = new Rect(0, 0, m_rect.m_nWidth, pvH);
			pRect = new Rect(0, 0, m_rect.m_nWidth, (th << 1)-2);
			
			// 左右要预留准备显示刻度的区域
			m_rectPriceTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, th);
			m_rectPriceScales = new Rect(m_rect.m_nLeft,
					m_rectPriceTitle.m_nBottom, scalesW, ph);
			m_rectPrice = new Rect(m_rect.m_nLeft + 1,
					m_rectPriceTitle.m_nBottom + 1, m_rect.m_nWidth - 2,
					ph - 1);
			// The notice panel is a small 20 by 20 box at the top-left corner of the price area;
			// onPenDown forwards taps inside it to guiInfo.
			m_rectMinInfo = new  Rect(m_rect.m_nLeft+1,
					m_rectPriceTitle.m_nBottom + 1,20,
					20);
			guiInfo = new GuiMinInfo(m_rectMinInfo);
			guiInfo.setListener(this, null);
			m_rectVolumeTitle = new Rect(m_rect.m_nLeft+1, m_rectPrice.m_nBottom,
					m_rectPrice.m_nWidth, th-1);
			m_rectVolumeScales = new Rect(m_rect.m_nLeft,
					m_rectVolumeTitle.m_nBottom+1, scalesW, vh);
			m_rectVolume = new Rect(m_rect.m_nLeft+1, m_rectVolumeTitle.m_nBottom,
					m_rectPrice.m_nWidth, vh-1);
			m_rectTime = new Rect(m_rectVolume.m_nLeft, m_rectVolume.m_nBottom,
					m_rectVolume.m_nWidth, th-1);
			m_rectMarket = new Rect(m_rect.m_nLeft, m_rectTime.m_nBottom+1,
					m_rect.m_nWidth, th * 2 - 1);
			// The two paging arrows sit at the right edge of the quote strip, one at its top and
			// one at its bottom; onPenDown uses them to page the quote rows.
			arrowUp = new Rect(m_rectMarket.m_nRight - nImgWidth,
					m_rectMarket.m_nTop, nImgWidth, nImgH);
			arrowDown = new Rect(m_rectMarket.m_nRight - nImgWidth,
					m_rectMarket.m_nBottom - nImgH, nImgWidth, nImgH);
		} catch (Throwable e) {
		}
	}

	/**
	 * Public entry for new data. It forces a full repaint, rebuilds every cache with the cursor
	 * reset, and asks repaints() to redraw. When IndividualView.isClickToMin is set, it clears
	 * that flag and requests the notice title for the code.
	 */
	public void SetData(MinData data) {
        AppInfo.needFullRepaint = true;
		SetData(data, true);
		if(IndividualView.isClickToMin) {
			IndividualView.isClickToMin = false;
			minInfo.getMinTitle(m_MinData.m_CodeInfo.m_sCode);
		}
		AppInfo.mCanvas.repaints();
	}

	/**
	 * When data has no points, the reference is still stored but every cache keeps its previous
	 * contents. The order of calls matters: checkStock must run before sumRow is chosen, and
	 * CalcScales must run before creatImage, which reads ScalesOfPrice and ScalesOfVolume.
	 */
	public void SetData(MinData data, boolean bInit) {
		if (data != null) {
			m_MinData = data;
			if (m_MinData.m_points == null || m_MinData.m_points.length < 1) {
				// 没有数据
				return;
			}
			checkStock();
			if (ifDP)
				sumRow = dRow;
			else
				sumRow = dRow+10;
			try {
				// 默认十字线是位于行情最后
				if (m_MinData.m_points != null && bInit) {
					m_nPosPlumb = m_MinData.m_points.length - 1;
					if (AppInfo.mColIndex == 0) {
						AppInfo.mColIndex = m_nPosPlumb;
						ifShowPlumb = false;
					}else{
						ifShowPlumb = true;
					}
				}
				// Restores a shared cursor position left by an earlier chart, if it is positive
				// and inside this data's point range.
				if (AppInfo.mColIndex > 0 && m_nPosPlumb > 0
						&& AppInfo.mColIndex < m_MinData.m_points.length) {
					m_nPosPlumb = AppInfo.mColIndex;
				}
				//判断是否AB股
	            if( m_MinData.m_CodeInfo.m_bMarket == 6 || m_MinData.m_CodeInfo.m_sCode.length() < 6 ){
	            	ifAS = false;
	            }else{
	            	ifAS = true;
	            }
				CalcScales();
				creatImage();
				initQuotePirce();
				setPriceTile(m_MinData.m_points.length - 1);
				creatPImage();
			} catch(Exception e) {
			}
		}
	}

	/**
	 * Sets m_points to null on the MinData object itself, so any other holder of that object loses
	 * its points as well.
	 */
	public void cleanMinData() {
		apxy = null;
		pvxy = null;
		vxy = null;
		if (m_MinData != null)
			m_MinData.m_points = null;
		m_MinData = null;
	}

	/**
	 * For each visible point i, except the last, it stores the segment from point i to i+1. X
	 * comes from the slot offset i - iPos out of MAX_NUM across the inner width. Price y is
	 * measured down from ScalesOfPrice[0] over the full price span. Average segments are computed
	 * only when both ends are non-zero, and drawMinChart checks the same condition. Volume is a
	 * vertical bar from its scaled height down to the bottom of the volume area.
	 */
	private void creatImage() {
		if (m_MinData == null)
			return;
		int nLen = m_MinData.m_points.length;// 时间线数据

		// 价格数据
		long MM = ScalesOfPrice[0] - ScalesOfPrice[m_nPriceLineNum - 1];
		// 价格线，均价只保存整数部分
		MM = MathFP.toFP(MM); // 解决整数溢流，转FP计算
		long MAX = ScalesOfPrice[0];

		int iPos = 0;
		if (nLen > MAX_NUM) {
			iPos = nLen - MAX_NUM;
		}

		int width = m_rectPrice.m_nWidth - 2;
		int left = m_rectPrice.m_nLeft + 1;
		int top = m_rectPrice.m_nTop + 1;
		long high = m_rectPrice.m_nHeight - 2;
		high = MathFP.toFP(high);// 解决整数溢流，转FP计算

		apxy = new int[nLen][4];
		pxy = new int[nLen][4];
		vxy = new int[nLen][4];
		// 虚线数据预留数组
		pvxy = new int[m_nPriceLineNum];
		vvxy = new int[m_nPriceLineNum];
		hxy = new int[m_nPriceLineNum];
		for (int i = iPos; i < nLen - 1; i++) {
			// 时间在价格X坐标
			int x0 = left
					+ (int) MathTools.getScalePos(i - iPos, MAX_NUM, width);
			int x1 = left
					+ (int) MathTools.getScalePos(i + 1 - iPos, MAX_NUM, width);
			// 均线数据
			if (m_MinData.m_points[i].m_nAvgPrice != 0
					&& m_MinData.m_points[i + 1].m_nAvgPrice != 0) {
				int y0 = top
						+ (int) MathTools.getScalePos(
								MAX - m_MinData.m_points[i].m_nAvgPrice, MM,
								high);
				int y1 = top
						+ (int) MathTools.getScalePos(MAX
								- m_MinData.m_points[i + 1].m_nAvgPrice, MM,
								high);
				apxy[i][0] = x0;
				apxy[i][1] = y0;
				apxy[i][2] = x1;
				apxy[i][3] = y1;
			}
			// 价格数据
			int y0 = top
					+ (int) MathTools.getScalePos(
							MAX - m_MinData.m_points[i].m_nPrice, MM, high);
			int y1 = top
					+ (int) MathTools.getScalePos(
							MAX - m_MinData.m_points[i + 1].m_nPrice, MM, high);
			pxy[i][0] = x0;
			pxy[i][1] = y0;
			pxy[i][2] = x1;
			pxy[i][3] = y1;
			// 成交量数据
			y0 = m_rectVolume.m_nBottom
					- 1
					- (int) MathTools.getScalePos(m_MinData.m_points[i].m_nVol,
							ScalesOfVolume[0], m_rectVolume.m_nHeight - 2);
			vxy[i][0] = x0;
			vxy[i][1] = y0;
			vxy[i][2] = x0;
			vxy[i][3] = m_rectVolume.m_nBottom - 1;
		}
		// Only indexes 1 to m_nPriceLineNum - 2 are filled, because the outer lines are the
		// borders of the area; index 0 stays zero.
		for (int i = 1; i < m_nPriceLineNum - 1; i++) {
			pvxy[i] = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1,
					m_rectPrice.m_nHeight);
		}
		for (int i = 1; i < m_nVolumeLineNum - 1; i++) {
			vvxy[i] = (int) MathTools.getScalePos(i, m_nVolumeLineNum - 1,
					m_rectVolume.m_nHeight);
		}
		// 求取竖直虚线位置坐标
		int nLine = 4;
		for (int i = 1; i < nLine; i++) {
			hxy[i] = m_rectPrice.m_nLeft + 1
					+ (int) MathTools.getScalePos(i, nLine,
							m_rectPrice.m_nWidth - 2);
		}
	}
	private void creatPImage(){
		
	}
	/**
	 * The parameter shadows the field, so the title can describe any index. Prices are divided by
	 * 10000 and formatted with the code's m_bDecimal places. Any exception, such as an index out
	 * of range, leaves the earlier strings in place.
	 */
	private void setPriceTile(int m_nPosPlumb) {
		try {
			String str;
			//时间
				str = getTime(m_nPosPlumb);
			titleOfPrice[0] = str;
			// 价格
			int n = m_MinData.m_points[m_nPosPlumb].m_nPrice;
			str = MathFP.toString(
					MathFP.div(MathFP.toFP(n), MathFP.toFP(10000L)),
					m_MinData.m_CodeInfo.m_bDecimal);
			titleOfPrice[1] = str;
			// 均价
			str = MathFP.toString(
					MathFP.div(
							MathFP.toFP(m_MinData.m_points[m_nPosPlumb].m_nAvgPrice),
							MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
			titleOfPrice[2] = str;
			// 幅度
			str = MathTools.GetRisePer(m_MinData.m_points[m_nPosPlumb].m_nPrice,
					m_MinData.m_nPreCls);
			titleOfPrice[3] = str;
		} catch (Exception e) {
		}
	}

	/**
	 * Converts a point index into an HH:MM string. Without pItem, stocks start at 930, and indexes
	 * up to 120 run from the open, so index 120 gives 11:30 and index 45 gives 10:15 after the
	 * minute carry. Later indexes restart at 1300 after subtracting nPos + 1, so index 125 gives
	 * 13:04. Type 9 uses 915 and 135 instead. With pItem set, the split point is the first
	 * session's length, taken from Util.calcTimeDiffer.
	 */
	private String getTime(int m_nPosPlumb) {
		int nBase,nTIndex;
		if ( pItem != null) {//获取AB股分时图时间数据
			int nPos = Util.calcTimeDiffer(pItem.firstOpen,pItem.firstClose);
			if ( m_nPosPlumb <= nPos ) {
				nBase = pItem.firstOpen;
				nTIndex = m_nPosPlumb;
			}else{
				nBase = pItem.secondOpen;
				nTIndex = m_nPosPlumb - nPos - 1; // -1是因为有11:30的时间点，需要取第2组第一个时间点
			}	
		}else {

			int nPos;
			if (m_MinData != null && m_MinData.m_CodeInfo != null
					&& m_MinData.m_CodeInfo.m_bType == 9) {
				//商品期货分时起始时间
				nBase = 915;
				nPos = 135;
			} else {
				//普通股票分时起始时间
				nBase = 930;//起始时间
				nPos = 120;
			}
			if (m_nPosPlumb <= nPos) {
				//有11:30这个时间点
				nTIndex = m_nPosPlumb;
			} else {
				nBase = 1300;
				nTIndex = m_nPosPlumb - nPos - 1; // -1是因为有11:30的时间点，需要取第2组第一个时间点
			}
		}

		int nHour = nBase / 100;
		int nMin = nBase % 100;
		nHour += nTIndex / 60;
		nMin += nTIndex % 60;
		// A single carry is enough, because nTIndex % 60 is at most 59 and nMin starts below 60.
		if (nMin >= 60) {
			nHour++;
			nMin = nMin - 60;
		}
		String str;
		if (nMin < 10) {//如果时间分钟在10以内分钟数据显示为0X
			str = nHour + ":0" + nMin;
		} else {
			str = nHour + ":" + nMin;
		}

		return str;
	}

	// 统计价格刻度和成交量刻度
	public void CalcScales() {
		try{
			long MaxPrice;// 最大价格
			long MinPrice;// 最小价格
			long MaxVolume = 2;// 最大成交量
			int nMinDatas = m_MinData.m_points.length;// 实际的点数

			int PrevClose = m_MinData.m_nPreCls;// 昨收价格
			if (PrevClose == 0)// 昨收为0
			{
				if (nMinDatas <= 0)
					return;
				PrevClose = m_MinData.m_points[0].m_nPrice;
			}

			MaxPrice = PrevClose + 100;
			MinPrice = PrevClose - 100;
			int iPos = 0;
			if (nMinDatas > MAX_NUM) {
				iPos = nMinDatas - MAX_NUM;
			}
			// 先找出最大值和最小值
			for (int i = iPos; i < nMinDatas; i++) {
				if (m_MinData.m_points[i].m_nPrice == 0) {
					m_MinData.m_points[i].m_nPrice = i == 0 ? PrevClose
							: m_MinData.m_points[i - 1].m_nPrice;
				}
				MaxPrice = Math.max(m_MinData.m_points[i].m_nPrice, MaxPrice);
				MaxPrice = Math.max(m_MinData.m_points[i].m_nAvgPrice,
						MaxPrice);
				if (m_MinData.m_points[i].m_nPrice != 0)
					MinPrice = Math.min(m_MinData.m_points[i].m_nPrice,
							MinPrice);
				if (m_MinData.m_points[i].m_nAvgPrice > 0)
					MinPrice = Math.min(m_MinData.m_points[i].m_nAvgPrice,
							MinPrice);

				MaxVolume = Math.max(m_MinData.m_points[i].m_nVol, MaxVolume);
			}
			// 选取分隔线和基准线的差
			long MaxPoor;
			if (MaxPrice - PrevClose > PrevClose - MinPrice)
				MaxPoor = MaxPrice - PrevClose;
			else
				MaxPoor = PrevClose - MinPrice;

			// 求各分隔线的价格
			// 分隔线所分间隔
			int nLen = m_nPriceLineNum / 2;
			ScalesOfPrice[0] = (int) (PrevClose + MaxPoor);
			ScalesOfPrice[nLen] = (int) (PrevClose);
			ScalesOfPrice[m_nPriceLineNum - 1] = (int) (PrevClose - MaxPoor);

			long mnLen = MathFP.toFP(nLen);
			long mp = MathFP.toFP(ScalesOfPrice[0]);
			for (int i = 1; i < nLen; i++) {
				ScalesOfPrice[i] = MathFP.toLong(MathFP.sub(mp,
						MathFP.div(MathFP.toFP((int) (i * MaxPoor)), mnLen)));
			}
			mnLen = MathFP.toFP(nLen);
			mp = MathFP.toFP(ScalesOfPrice[nLen]);
			for (int i = 1; i < nLen; i++) {
				ScalesOfPrice[nLen + i] = MathFP.toLong(MathFP.sub(mp,
						MathFP.div(MathFP.toFP((int) (i * MaxPoor)), mnLen)));
			}

			// 求各分隔线的幅度
			long mPrevClose = MathFP.toFP(PrevClose);
			long mW = MathFP.toFP(10000L);
			// Indexes after the middle copy the value at the mirrored index above the middle, so
			// index 3 takes the value of index 1 and index 4 takes index 0.
			for (int i = 0; i < m_nPriceLineNum; i++) {
				if (PrevClose > 0 && i <= nLen) {
					ScalesOfPercent[i] = MathFP.toLong(MathFP.div(MathFP.mul(
							MathFP.sub(MathFP.toFP(ScalesOfPrice[i]),
									mPrevClose), mW), mPrevClose));
				} else {
					// 中线后面的取前面的同绝对值的相反数
					ScalesOfPercent[i] = ScalesOfPercent[nLen - (i - nLen)];
				}
			}

			// 求各量标线位置
			// f = 最大量/(量线数-1)
			long f = MathFP.toFP(MaxVolume);
			long fl = MathFP.toFP(m_nVolumeLineNum - 1);
			f = MathFP.div(f, fl);
			for (int i = 0; i < m_nVolumeLineNum; i++) {
				ScalesOfVolume[(m_nVolumeLineNum - i - 1)] = MathFP
						.toLong(MathFP.mul(f, MathFP.toFP(i)));
			}
		}catch(Exception e){}
	}

	/**
	 * Index 0, the time, is drawn right-aligned one row above the title rect. The other entries
	 * run left to right, and every label advances by pw, the width of the first label. The average
	 * takes its colour from the average price and the rest from the price, each compared with the
	 * previous close.
	 */
	private void drawTitle(Graphics g) {
		if (m_MinData == null || m_MinData.m_points == null || titleOfPrice == null) {
			return;
		}
		int i = AppInfo.fontHeight+2-8 >> 1;
		int offset = 0;
		int pw = FontTools.getFontWidth(pTitle[0]);
		for (int i1 = 0; i1 < titleOfPrice.length; i1++) {
			// 取颜色
			int color = 0;
			if (i1 == 0) {
				color = 16777214;
			} else if (i1 == 2) {
				color = ColorTools.getUpDownColor(
						m_MinData.m_points[m_nPosPlumb].m_nAvgPrice,
						m_MinData.m_nPreCls);
			} else {
				color = ColorTools.getUpDownColor(
						m_MinData.m_points[m_nPosPlumb].m_nPrice,
						m_MinData.m_nPreCls);
			}
			if (titleOfPrice[i1] != null) {
				if (i1 == 0) {
					int x = m_rectPriceTitle.m_nRight
							- FontTools.getFontWidth(pTitle[i1]+ titleOfPrice[i1]) -2;
					DrawTools.DrawString(g, pTitle[i1], x, m_rectPriceTitle.m_nTop-AppInfo.fontHeight-2,
							color);
					x += pw;
					DrawTools.DrawString(g, titleOfPrice[i1], x,
							m_rectPriceTitle.m_nTop-AppInfo.fontHeight-2, -256);
				}else{
					DrawTools.DrawString(g, pTitle[i1], m_rectPriceTitle.m_nLeft
							+ offset, m_rectPriceTitle.m_nTop, 16777214);
					offset += pw;
					DrawTools.DrawString(g, titleOfPrice[i1],m_rectPriceTitle.m_nLeft+ offset,
							m_rectPriceTitle.m_nTop, color);
					offset += FontTools.getFontWidth(titleOfPrice[i1]) + 2;
				}
			}

		}

	}

	/**
	 * Draws the frames first and returns before the grid when there is no data. The middle price
	 * line is drawn twice, one pixel apart, so it stands out from the other lines.
	 */
	private void drawRect(Graphics g) {
		if (m_rectPrice == null || m_rectVolume == null) {
			return;
		}

		// 绘制大矩形
		DrawTools.DrawRect(g, m_rectPrice, -65536);
		DrawTools.DrawRect(g, m_rectVolume, -65536);

		if (m_MinData == null) {
			return;
		}

		int x0, y0, x1, y1;
		x0 = m_rectPrice.m_nLeft + 1;
		x1 = m_rectPrice.m_nRight - 1;
		y0 = m_rectPrice.m_nTop;
		y1 = y0;

		// 绘制价格分隔线
		g.setStrokeStyle(Graphics.SOLID);
		for (int i = 1; i < m_nPriceLineNum - 1; i++) {
			int h = pvxy[i];
			if (i == m_nPriceLineNum / 2) {
				// 基线，要画红线，且线要粗点
				DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, -65536);
				h++;
				DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, -65536);
			} else {
				DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, -8388608);
			}
		}

		// 绘制量分隔线
		y1 = m_rectVolume.m_nTop;
		y0 = y1;
		for (int i = 1; i < m_nVolumeLineNum - 1; i++) {
			int h = vvxy[i];
			DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, -8388608);
		}
		// 绘制竖直虚线
		int nLine = 4;
		for (int i = 1; i < nLine; i++) {
			x0 = hxy[i];
			int color;
			if (i != 2) {
				g.setStrokeStyle(Graphics.DOTTED);
				color = -8388608;
			} else {
				g.setStrokeStyle(Graphics.SOLID);
				color = -65536;
			}
			DrawTools.DrawLine(g, x0, m_rectPrice.m_nTop + 1, x0,
					m_rectPrice.m_nBottom - 1, color);
			DrawTools.DrawLine(g, x0, m_rectVolume.m_nTop + 1, x0,
					m_rectVolume.m_nBottom - 1, color);
		}
		// Type 9 gets two extra dotted lines, gapX in from each side, scaled as width * 15 /
		// MAX_NUM in shift-by-10 fixed point. For example, width 604 with MAX_NUM 302 gives 30,
		// while areas narrower than MAX_NUM use a fixed 15.
		if (m_MinData.m_CodeInfo.m_bType == 9) {
			// 期货分时图交易间隔有空隙
			int gapX;
			if (m_rectPrice.m_nWidth < MAX_NUM) {
				gapX = 15;
			} else {
				gapX = ((m_rectPrice.m_nWidth << 10) / MAX_NUM * 15) >> 10;
			}
			int x3 = m_rectPrice.m_nLeft + gapX;
			g.setStrokeStyle(Graphics.DOTTED);
			int color = -8388608;
			DrawTools.DrawLine(g, x3, m_rectPrice.m_nTop + 1, x3,
					m_rectPrice.m_nBottom - 1, color);
			DrawTools.DrawLine(g, x3, m_rectVolume.m_nTop + 1, x3,
					m_rectVolume.m_nBottom - 1, color);

			x3 = m_rectPrice.m_nRight - gapX;
			DrawTools.DrawLine(g, x3, m_rectPrice.m_nTop + 1, x3,
					m_rectPrice.m_nBottom - 1, color);
			DrawTools.DrawLine(g, x3, m_rectVolume.m_nTop + 1, x3,
					m_rectVolume.m_nBottom - 1, color);
		}
	}

	/**
	 * Despite its name, this first draws total amount in the left half and total volume in the
	 * right half of the volume title row, then draws the time axis labels. Anchor 24 is
	 * Graphics.TOP | Graphics.RIGHT, so the closing time sits flush with the right edge.
	 */
	private void drawTime(Graphics g) {// 总量和总金额
		if (m_MinData == null) {
			return;
		}
		int color = 16777214;
		int color1 = -16282632;
		int w = m_rectVolumeTitle.m_nWidth >> 1;
		int x = m_rectVolumeTitle.m_nLeft;
		int y = m_rectVolumeTitle.m_nTop;
		// 总金额
		String sStr = longToString(m_MinData.m_nTotalSum);
		DrawTools.DrawString(g, "总金额:", x, y, color);
		x += FontTools.getFontWidth("总金额:");
		DrawTools.DrawString(g, sStr, x, y, color1);
		// 总量
		x = m_rectVolumeTitle.m_nLeft + w;
		sStr = longToString(m_MinData.m_nTotalVol);
		DrawTools.DrawString(g, "总量:", x, y, color);
		x += FontTools.getFontWidth("总量:");
		DrawTools.DrawString(g, sStr, x, y, color1);
		// 总量之外的时间
		g.setColor(-256);
		w = FontTools.getFontWidth("13:00");
		// A MarketTime from setMax_Num takes priority over the built-in schedules.
		if( pItem != null ){//AB股时间有变化
			g.drawString(getScaleMinStr(pItem.firstOpen), m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
			g.drawString(getScaleMinStr(pItem.midScale), m_rectTime.m_nLeft+(m_rectTime.m_nWidth - w) / 2, m_rectTime.m_nTop, 0);
			g.drawString(getScaleMinStr(pItem.secondClose), m_rectTime.m_nRight, m_rectTime.m_nTop, 24);
		}else{
			if (ifAS) {
				if (m_MinData.m_CodeInfo.m_bType == 9) {
					g.drawString("09:15", m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
					g.drawString("13:00", m_rectTime.m_nLeft
							+ (m_rectTime.m_nWidth - w) / 2, m_rectTime.m_nTop,
							0);
					g.drawString("15:15", m_rectTime.m_nRight, m_rectTime.m_nTop,
							24);
				} else {
					g.drawString("09:30", m_rectTime.m_nLeft, m_rectTime.m_nTop,
							0);
					g.drawString("13:00", m_rectTime.m_nLeft
							+ (m_rectTime.m_nWidth - w) / 2, m_rectTime.m_nTop,
							0);
					g.drawString("15:00", m_rectTime.m_nRight, m_rectTime.m_nTop,
							24);
				}
			} else {
				g.drawString("09:30", m_rectTime.m_nLeft, m_rectTime.m_nTop,
						0);
				g.drawString("12:00", m_rectTime.m_nLeft
						+ (m_rectTime.m_nWidth - w) / 4 * 3, m_rectTime.m_nTop,
						0);
				g.drawString("16:00", m_rectTime.m_nRight, m_rectTime.m_nTop,
						24);
			}
		}
	}
	
	/**
	 * Formats an HHMM integer with a zero-padded minute: 905 gives 9:05.
	 */
	private String getScaleMinStr(int iTime){
		int hour = iTime/100;
		int min = iTime%100;
		if (min < 10) {
			return hour + ":0" + min;
		}else{
			return hour + ":" + min;
		}
		
	}

	/**
	 * Relies on the arrays from creatImage matching the current points; it uses the same iPos
	 * window and the same non-zero average test.
	 */
	private void drawMinChart(Graphics g) {
		if (m_MinData == null) {
			return;
		}
		flag = true;
		g.setStrokeStyle(Graphics.SOLID);
		int nLen = m_MinData.m_points.length;
		int iPos = 0;
		if (nLen > MAX_NUM) {
			iPos = nLen - MAX_NUM;
		}
		for (int i = iPos; i < nLen - 1; i++) {
			g.setColor(-256);
			// 均线
			if (m_MinData.m_points[i].m_nAvgPrice != 0
					&& m_MinData.m_points[i + 1].m_nAvgPrice != 0)
				g.drawLine(apxy[i][0], apxy[i][1], apxy[i][2], apxy[i][3]);
			g.setColor(16777214);
			// 价格
			g.drawLine(pxy[i][0], pxy[i][1], pxy[i][2], pxy[i][3]);
			g.setColor(-256);
			// 量
			g.drawLine(vxy[i][0], vxy[i][1], vxy[i][2], vxy[i][3]);
		}
	}

	// 价格和量刻度
	private void drawScalesOfPrice(Graphics g) {
		if (m_MinData == null || AppInfo.minkScale != 0) {
			return;
		}
		// 画价格刻度
		int x0 = m_rectPriceScales.m_nLeft + 1;
		int y0 = m_rectPriceScales.m_nTop + 1;
		int nh = DrawTools.getNumberHeight();
		int y1;
		for (int i = 0; i < m_nPriceLineNum; i++) {
			int h = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1,
					m_rectPrice.m_nHeight);
			int nColor;
			// 画上面刻度，根据与昨收的位置关系显示颜色
			if (i < m_nPriceLineNum / 2) {
				// 强制保留两个象素，便于观察
				y1 = y0 + h + 2;
				nColor = -65536;
			} else if (i > m_nPriceLineNum / 2) {
				y1 = y0 + h - nh - 2;
				nColor = 0x339900;
			} else {// 中间
				nColor = 16777214;
				y1 = y0 + h - nh / 2;
			}
			if (i == 1) {
				y1 = y1 - (AppInfo.fontHeight/ 2);
			}else if(i==3){
				y1 = y1 + (AppInfo.fontHeight/ 2);
			}
			DrawTools.DrawStringNumber(g, MathTools.longToString(
					(long) ScalesOfPrice[i], m_MinData.m_CodeInfo.m_bDecimal),
					(x0 + 1), y1, nColor);
		}
		// 画量刻度
		y1 = m_rectVolumeScales.m_nTop;
		y0 = y1;
		// Only the upper volume values get labels; the zero line at the bottom is skipped.
		for (int i = 0; i < m_nVolumeLineNum - 1; i++) {
				int h = (int) MathTools.getScalePos(i,
						m_nVolumeLineNum - 1, m_rectVolume.m_nHeight);
				y1 = y0 + h + 2;
				if (i % 2 > 0) {
					y1 -= AppInfo.fontHeight / 2;
				}
				DrawTools.DrawStringNumber(g, ScalesOfVolume[i]+"", (x0 + 1), 
						y1, -16282632);
		}
	}

	/**
	 * Draws two rows of three label and value pairs, indexes 0 to 5 in row order, and each pair
	 * takes a third of the strip's width. pRect, at the origin, is filled first.
	 */
	private void drawQuotePirce(Graphics g) {// 报价表
		if (m_MinData == null) {
			return;
		}
		DrawTools.FillRect(g, pRect, -16777216);
		g.setFont(FontTools.getFont());
		int x = m_rectMarket.m_nLeft;
		int y = m_rectMarket.m_nTop;
		int FHeight = AppInfo.fontHeight + 2;
		int w = FontTools.getFontWidth("中: ");
		
		String[] temp;
		if (m_MinData == null || m_MinData.m_CodeInfo == null
				|| m_MinData.m_CodeInfo.m_bType != 9) {
			temp = titleOfQP;
		} else {
			// 期货分时
			temp = titleOfQP1;
		}
		int i = temp.length - 10;
		int index = 0;
		int width = m_rectMarket.m_nWidth / 3;
		if (quoteOfPrice == null || colorQOP== null) {
			return;
		}
		for (int i1 = 0; i1 < 2; i1++) {
			DrawTools.DrawString(g, temp[index], x, y,
					16777214);
			x += w;

			DrawTools.DrawString(g, quoteOfPrice[index], x, y,
					colorQOP[index]);
			index++;

			x += (width - w);
            
			DrawTools.DrawString(g, temp[index], x, y,
					16777214);
			x += w;
			
			
			DrawTools.DrawString(g, quoteOfPrice[index], x, y,
					colorQOP[index]);
			
			x += (width - w);
			index++;
			
			DrawTools.DrawString(g, temp[index], x, y,
					16777214);
			x += w;
			DrawTools.DrawString(g, quoteOfPrice[index], x, y,
					colorQOP[index]);
			index++;
			x = m_rectMarket.m_nLeft;
			y += FHeight;
		}
	}
     /**
      * ifDP is true for type 1 or for the listed codes; it only affects quote row paging.
      */
     private void checkStock(){
    	 String sCode=m_MinData.m_CodeInfo.m_sCode;
         byte st = m_MinData.m_CodeInfo.m_bType;
         if( st == 1 || sCode.equals("1A0001") || sCode.equals("1A0002") || sCode.equals("1A0003") ||
        	 sCode.equals("1B0007") || sCode.equals("1B0008") || sCode.equals("1B0016") || sCode.equals("1B0300") || 
        	 sCode.equals("399001") || sCode.equals("399002") || sCode.equals("399003") || sCode.equals("399106") || 
        	 sCode.equals("399305") || sCode.equals("399300") || sCode.equals("HSI") || sCode.equals("HKL") ||  sCode.equals("GEM") ) {
             ifDP = true;
         }else{
        	 ifDP = false;
         }
     }

	boolean ifShowPlumb;
	/**
	 * Maps the cursor index to x with the same slot formula as creatImage, then draws a
	 * full-height line through both areas with time and volume labels near the bottom of the price
	 * area.
	 */
	private void drawPlumb(Graphics g) {// 十字线
		if (ifShowPlumb) {
			// 十字线
			g.setStrokeStyle(Graphics.SOLID);
			int iPos = 0;
			if (m_MinData.m_points.length > MAX_NUM) {
				iPos = m_MinData.m_points.length - MAX_NUM;
			}
			int x = m_rectPrice.m_nLeft
					+ 1
					+ (int) MathTools.getScalePos(m_nPosPlumb - iPos, MAX_NUM,
							m_rectPrice.m_nWidth - 2);
			DrawTools.DrawLine(g, x, m_rectPrice.m_nTop + 1, x,
					m_rectPrice.m_nBottom - 1, 16777214);
			DrawTools.DrawLine(g, x, m_rectVolume.m_nTop + 1, x,
					m_rectVolume.m_nBottom - 1, 16777214);
			String time = "时:" + getTime(m_nPosPlumb);
			String vloume = "量:" + m_MinData.m_points[m_nPosPlumb].m_nVol;
			if(x> (m_rectPrice.m_nRight - wv)){
				DrawTools.DrawString(g, time,x - wv,m_rectPrice.m_nBottom - (AppInfo.fontHeight + 2 << 1), 16777214);
				DrawTools.DrawString(g, vloume,x - wv,m_rectPrice.m_nBottom - (AppInfo.fontHeight + 2 ), 16777214);
			}else{
				DrawTools.DrawString(g, time,x + 5,m_rectPrice.m_nBottom - (AppInfo.fontHeight + 2 << 1), 16777214);
				DrawTools.DrawString(g, vloume,x + 5,m_rectPrice.m_nBottom - (AppInfo.fontHeight + 2 ), 16777214);
			}
		}
	}

	/**
	 * Values from 10000 up to 99999999 are divided by 10000 and shown with one decimal and 万;
	 * larger values are divided by 100000000 and shown with 亿. Smaller and negative values print
	 * as plain integers.
	 */
	private String longToString(long number) {// 数据转换成字符串,（12345-1234万）
		String str;
		if (number >= 10000L && number < 100000000L) {
			str = MathFP.toString(
					MathFP.div(MathFP.toFP(number), MathFP.toFP(10000L)), 1)+"万";
		} else if (number >= 100000000L) {
			str = MathFP.toString(
					MathFP.div(MathFP.toFP(number), MathFP.toFP(100000000L)), 1)+"亿";
		} else {
			str = "" + number;
		}
		return str;
	}
    boolean flag=false;
	/**
	 * Fills six entries in title order: close, change, outer volume, rise, current volume and
	 * inner volume. The change is m_nCur minus the close only when m_nCur is positive, and 0
	 * otherwise. The rise uses the last point, not the cursor.
	 */
	private void initQuotePirce() {// 初始化买卖报价
		try {
			// 期货的买卖报价和股票的买卖报价不一样
			int i = 0;
			String[] temp;
			if (m_MinData == null || m_MinData.m_CodeInfo == null
					|| m_MinData.m_CodeInfo.m_bType != 9)
				temp = titleOfQP;
			else {
				temp = titleOfQP1;
			}
			quoteOfPrice = new String[temp.length];
			colorQOP = new int[temp.length];
			String str = MathFP.toString(
					MathFP.div(MathFP.toFP(m_MinData.m_nPreCls),
							MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
			quoteOfPrice[0] = str;
			colorQOP[0] = ColorTools.getUpDownColor(m_MinData.m_nPreCls,
					m_MinData.m_nPreCls);
			// 涨

			str = MathFP.toString(
					MathFP.div(MathFP.toFP(m_MinData.m_nCur > 0 ? m_MinData.m_nCur
							- m_MinData.m_nPreCls : 0), MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
			quoteOfPrice[1] = str;
			colorQOP[1] = ColorTools.getUpDownColor(
					m_MinData.m_nCur > 0 ? m_MinData.m_nCur - m_MinData.m_nPreCls : i,0);
			// 外
			str = longToString(m_MinData.m_nOutside);
			quoteOfPrice[2] = str;
			colorQOP[2] = -65536;
			//幅
			i = m_MinData.m_points.length - 1;
			str = MathTools.GetRisePer(m_MinData.m_points[i].m_nPrice,
					m_MinData.m_nPreCls);
			quoteOfPrice[3] = str;
			colorQOP[3] = ColorTools.getUpDownColor(
					m_MinData.m_points[i].m_nPrice, m_MinData.m_nPreCls);
			// 现
			str = longToString(m_MinData.m_nCur_vol);
			quoteOfPrice[4] = str;
			colorQOP[4] = 16777214;
			// 内 绿
			str = longToString(m_MinData.m_nInside);
			quoteOfPrice[5] = str;
			colorQOP[5] = 0xe600;
		} catch (Exception e) {
		}
	}
	private MarketTime pItem=null;
	/**
	 * Searches AppInfo.marketTimeVec for the first entry whose marketId matches.
	 */
	public void setMax_Num(byte marketid) {
		int len = AppInfo.marketTimeVec.size();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				MarketTime mt = (MarketTime) AppInfo.marketTimeVec.elementAt(i);
				if( marketid == mt.marketId ){
					// A matching market also sets pItem, which switches getTime and drawTime to
					// that market's session times. With no match MAX_NUM is reset to the default
					// and pItem is cleared.
					MAX_NUM = mt.maxMinCount;
					pItem = mt;
					return;
				}
			}
		} 
		pItem = null;
		MAX_NUM = AppInfo.MaxMinCount;
	}

	/**
	 * Steps the cursor right, stopping at the last point. It then publishes the index, shows the
	 * cursor and refreshes the title; KeyDownThread calls it from its own thread.
	 */
	private void addPosPlumb() {
		if (++m_nPosPlumb > m_MinData.m_points.length - 1) {
			m_nPosPlumb = m_MinData.m_points.length - 1;
		}
		AppInfo.mColIndex = m_nPosPlumb;
		ifShowPlumb = true;
		setPriceTile(m_nPosPlumb);
	}

	/**
	 * Steps left, clamped to 0, and also clamps to the last point in case the data shrank.
	 */
	private void subPosPlumb() {
		if (--m_nPosPlumb < 0) {
			m_nPosPlumb = 0;
		}
		if (m_nPosPlumb > m_MinData.m_points.length - 1) {
			m_nPosPlumb = m_MinData.m_points.length - 1;
		}
		AppInfo.mColIndex = m_nPosPlumb;
		ifShowPlumb = true;
		setPriceTile(m_nPosPlumb);
	}

	/**
	 * The upper bound is dRow - m_pageSize when ifDP is set, or sumRow - m_pageSize otherwise, so
	 * paging stops once the last page is in view.
	 */
	private void addQPIndex() {
		if(ifDP){
			if (m_StartIndex < dRow -m_pageSize) {
				m_StartIndex++;
				creatPImage();
			}
	 
		}else{
			if (m_StartIndex < sumRow -m_pageSize) {
				m_StartIndex++;
				creatPImage();
			}
		}
	}

	private void subQPIndex() {
		if (m_StartIndex > 0) {
			m_StartIndex--;
			creatPImage();
		}
	}

	/**
	 * Both getters assume data with code info is loaded; they dereference m_MinData directly.
	 */
	public String getCode() {
		return m_MinData.m_CodeInfo.m_sCode;
	}

	public String getName() {
		return m_MinData.m_CodeInfo.m_sName;
	}

	public MinData getMinData() {
		return m_MinData;
	}

	/**
	 * The clip reaches 5 pixels below the bounds. The order of drawing matters: grid, lines,
	 * cursor, titles, scales, notice panel, then the quote strip, so later layers cover earlier
	 * ones. needFullRepaint is cleared only when every step succeeds.
	 */
	public void paint(Graphics g) {
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight+5);
		if (m_MinData == null) {
			DrawTools.FillRect(g, m_rect, -16777216);
			DrawTools.DrawRect(g, m_rectPrice, -65536);
			DrawTools.DrawRect(g, m_rectVolume, -65536);
		} else {
			try {
				// 画背景矩形
				drawRect(g);
				// 画分时线
				drawMinChart(g);
				// 画十字线
				drawPlumb(g);
				// 画价格标题
				drawTitle(g);
				// 画时间段
				drawTime(g);
				// 画刻度:价格和量
				drawScalesOfPrice(g);
				//绘制公告信息
				guiInfo.paint(g);
				// 画买卖报价
				drawQuotePirce(g);
				AppInfo.needFullRepaint = false;
			} catch (Throwable t) {

				t.printStackTrace();
			}
		}
	}

	/**
	 * With no data, every key except 7 is reported as handled and does nothing; key 7 falls to the
	 * last branch and is reported as unhandled. Keys 3 and 4 stop any running repeat thread, move
	 * the cursor once at once, then start a new repeat thread in that direction.
	 */
	public boolean onKeyDown(short key) {

		boolean bHandled = true;
		/**
		 * 支持按一个键一格显示，也支持按着不动连续显示
		 */
		if (m_MinData != null || key == 7) {
			if (key == 1) {
				subQPIndex();
			} else if (key == 2) {
				addQPIndex();
			} else if (key == 3) {
				if (kdt != null)
					kdt.stop();
				subPosPlumb();
				kdt = new KeyDownThread(1);
				new Thread(kdt).start();
			} else if (key == 4) {
				if (kdt != null)
					kdt.stop();
				addPosPlumb();
				kdt = new KeyDownThread(2);
				new Thread(kdt).start();
			}else if( key == 9 ) {
					if(AppInfo.minkScale == 1)
						AppInfo.minkScale = 0;
					else
						AppInfo.minkScale = 1;					
			}else {
				// Key 5 passes the cursor index to guiInfo and still reports the key as unhandled.
				if (key == 5) {
					guiInfo.getSelect((short) m_nPosPlumb, (short) 0);
				}
				bHandled = false;
			}
		}
		return bHandled;
	}

	public boolean onKeyUp(short key) {

		return false;
	}

	/**
	 * A tap in the price area moves the cursor to the first visible point whose x is at or right
	 * of the tap. If none matches, the index falls back to the last point without showing the
	 * cursor or refreshing the title. Taps on the arrows page the quotes. Other taps inside the
	 * bounds, and taps outside them, return false; with no data, taps return true.
	 */
	public boolean onPenDown(short x, short y) {
		if (m_MinData != null) {
			if(isInRect(x, y)){
				if(Rect.isInRect(m_rectPrice, x, y)){
					if (Rect.isInRect(m_rectMinInfo, x, y)) {
						guiInfo.onPenDown(x, y);
					}
					int nLen = m_MinData.m_points.length;// 时间线数据
					int iPos = 0;
					if (nLen > MAX_NUM) {
						iPos = nLen - MAX_NUM;
					}
					int width = m_rectPrice.m_nWidth - 2;
					int left = m_rectPrice.m_nLeft + 1;
					m_nPosPlumb=nLen-1;
					AppInfo.mColIndex = m_nPosPlumb;
					for (int i = iPos; i < nLen - 1; i++) {
					// 时间在价格X坐标
					int	x0 = left
							+ (int) MathTools.getScalePos(i - iPos, MAX_NUM, width);
						if (x0 >= x) {
							m_nPosPlumb = i;
							AppInfo.mColIndex = m_nPosPlumb;
							ifShowPlumb = true;						
							setPriceTile(m_nPosPlumb);
							break;
						}
						
					}
				}else if(Rect.isInRect(arrowUp, x, y)){
					subQPIndex();
				}else if(Rect.isInRect(arrowDown, x, y)){
					addQPIndex();
				}else{
					return false;
				}
				return true;
				
			}
			return false;
		}
		return true;
	}

	public boolean onPenMove(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

	public static void stop() {
		if (kdt != null) {
			kdt.stop();
		}
	}

	public GetMinInfo minInfo;
	
	/**
	 * Starts the notice fetch on a new thread so that painting and key handling are not blocked
	 * while it waits.
	 */
	public void popInfo() {
			new Thread(new GetMinInfoThread((short) m_rectMinInfo.m_nLeft,
					(short) m_rectMinInfo.m_nTop)).start();
	}

	@Override
	public void onCallBack(Object obj) {
		popInfo();
	}
	
	class GetMinInfoThread implements Runnable {
		short x;
		short y;

		public GetMinInfoThread(short x, short y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * Requests the notices, then busy-yields until minInfo.isGetedInfo turns true before
		 * filling the panel and asking for the title. If the flag never turns true, the thread
		 * keeps spinning.
		 */
		public void run() {
			try {		
					minInfo.getMinInfo(m_MinData.m_CodeInfo.m_sCode);
					// 等待公告信息获取完成
					while (!minInfo.isGetedInfo) {
						Thread.yield();
					}

				guiInfo.setInfo();
				minInfo.getMinTitle(m_MinData.m_CodeInfo.m_sCode);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Repeats a cursor step every 100 ms while isKeyDown stays true. direct 1 steps left and 2
	 * steps right. The first tick only repaints, so repeating starts on the second tick, about 200
	 * ms after the press, on top of the step onKeyDown already made.
	 */
	public class KeyDownThread implements Runnable {
		boolean isKeyDown;
		int direct = 0;
		int keyDownTime;

		public KeyDownThread(int direct) {
			this.direct = direct;
			isKeyDown = true;
			keyDownTime = 0;
		}

		public void run() {
			while (isKeyDown) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				keyDownTime++;
				if (direct == 2) {
					if (keyDownTime > 1 && isKeyDown) {
						addPosPlumb();
					}
				} else if (direct == 1) {
					if (keyDownTime > 1 && isKeyDown) {
						subPosPlumb();
					}
				}

				AppInfo.mCanvas.repaints();
			}
		}

		/**
		 * Ends the loop at its next check; the thread may still sleep through one more tick and
		 * repaint once.
		 */
		public void stop() {
			isKeyDown = false;
		}
	}

}
