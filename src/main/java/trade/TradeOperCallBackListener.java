/*
 * Callback contract for one trade request: the reply, a timeout or a cancel.
 */
package trade;

public interface TradeOperCallBackListener {
	public void receiveData(TradeHead head, TradeResultBodyPackBase body);

	public void timeOut();

	public void cancel();
}
