package pelvebex;

/**
 * HTTP settings shared by the connections.
 */
public class HttpTools {
	// true: connect through the CMWAP gateway; ParseVC flips it on a time-out retry
	public static boolean isWapGateway = false;
}
