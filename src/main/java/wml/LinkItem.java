/*
 * Holds one laid-out page element, either a block of text lines or an image, with its layout
 * position, widths, type and an optional link target. Either constructor makes the item focusable
 * only when its URL is non-empty. Setters let the position, URL, image and the row, focus and
 * line-break flags change after construction. getY1 gives the stored top coordinate, while getY
 * derives the bottom edge from the content.
 */
package wml;

import app.AppInfo;

import javax.microedition.lcdui.Image;

/**
 *
 * 链接列表对象
 *
 */
public class LinkItem {

  private String linkUrl; //链接的URL
  private int x; //排版的横坐标
  private int y; //排版的纵坐标
  private boolean doubleF = false; //是否一行中有两个焦点
  private boolean noFocus = false; //是否失去焦点的特征
  private char type; //类型 T-文本；M-图片
  private int pixelX; //文本需要的像素长度
  private int cWidth; //input的长度，防止长度不够
  private int pWidth; //密码打印出*的长度
  private int rowHeight; // 行高
  private boolean isBR; // 保存该item是否为换行符， 是为true
  private boolean focus;
  private Image image; //图片对象
    //The Content
    public String[] content;

    /**
     * 构造函数，通过文本信息构造链接
     * @param c 文本内容
     * @param url 链接的地址
     * @param x 排版的横坐标
     * @param y 排版的纵坐标
     * @param width 显示在屏幕上的长度
     * @param xp 需要占用的总长度
     * @param pw input输入项按*显示的长度
     * @param t 类型
     */
    public LinkItem(String[] c, String url, int x, int y, int width, int xp, int pw, char t) {
        // Each array element is one display line of text; the image constructor leaves this null.
        content = c;
        this.linkUrl = url;
        this.x = x;
        this.y = y;
        this.pixelX = xp;
        this.cWidth = width;
        this.pWidth = pw;
        this.type = t;
        // A null url throws NullPointerException here; an empty url gives an item that never takes
        // focus.
        focus = !url.equals("");
    }

    /**
     * 通过图片资源构造链接对象
     * @param i 图片资源
     * @param lurl 链接
     * @param x 排版横坐标
     * @param y 排版纵坐标
     * @param t 类型
     */
    public LinkItem(Image i, String lurl, int x, int y, char t){
    	image = i;
    	this.linkUrl = lurl;
    	this.x = x;
    	this.y = y;
    	type = t;
        focus = !lurl.equals("");
    }

  protected String getContent() {
    // Only the first line is returned, and image items with null content give an empty string.
    return (content == null) ? "" : content[0];
  }

  protected int size(){
    // An image item has null content but still counts as one line.
    return (content == null) ? 1 : content.length;
  }

  protected String getUrl() {
    return linkUrl;
  }

  /**
   * 设置链接的新地址
   * @param sUrl 链接地址
   */
  public void setUrl(String sUrl){
    this.linkUrl = sUrl;
  }

  protected int getX() {
    return x;
  }

  protected int getY() {
      // Bottom edge: for type 'T' with y=20, a font height of 12 and 3 lines this gives 20+36=56.
      // Type 'M' uses the image height, so it needs a non-null image. Any other type is treated
      // like text. Null content returns y unchanged.
      return (content == null) ? y : ((type == 'T') ? (y + (AppInfo.fontHeight * content.length)) : (type=='M' ? (y + image.getHeight()) : (y + AppInfo.fontHeight * content.length)));
  }

  protected int getY1() {
  return y;
  }

  protected int getHeight() {
    // Fixed row height, two pixels above the font height, whatever the number of lines.
    return AppInfo.fontHeight + 2;
  }

  protected int getPX() {
    return this.pixelX;
  }

  protected void setX(int x) {
    this.x = x;
  }

  protected void setY(int y) {
    this.y = y;
  }

  protected void setDoubleRow(boolean b) {
    this.doubleF = b;
  }

  protected boolean getDoubleRow() {
    return this.doubleF;
  }

  protected void setNoFocus(boolean b) {
    this.noFocus = b;
  }

  protected boolean getNoFocus() {
    return this.noFocus;
  }

  protected int getCwidth(){
    return this.cWidth;
  }

  protected int gePwidth(){
    return this.pWidth;
  }

  protected Image getImage(){
  	return image;
  }

  protected void setImage(Image sImage){
  	this.image = sImage;
  }


  protected char getType() {
  return type;
  }

  //获取焦点
  protected boolean getFocus() {
  	// Set once in the constructors; setUrl does not recompute it.
  	return focus;
    }

    //特征，是否为换行符
    protected void setBR(boolean b){
    	isBR = b;
    }

    protected boolean getBR(){

    	return isBR;
    }


}
