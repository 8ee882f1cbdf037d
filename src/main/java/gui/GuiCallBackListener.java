/*
 * One callback that hands a listener an untyped Object; the receiver decides what it means.
 */
package gui;

public interface GuiCallBackListener {
	public void onCallBack(Object callBackObj);
}
