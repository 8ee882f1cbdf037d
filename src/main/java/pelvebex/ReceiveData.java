/*
 * Four outcomes of a request, each with its own callback: reply bytes, time-out, cancel or error.
 */
package pelvebex;

public interface ReceiveData {
	public void receiveData(byte[] bData);

	public void timeOut();

	public void cancel();

	public void error();
}
