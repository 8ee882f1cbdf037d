/*
 * Holds the fixed tag that opens the trade key request.
 */
package tools;

/**
 * Constants of the trade key exchange (TradeOper.AskKey sends KEY_DATA_ID + "||").
 */
public class DencryptTools {
	public static final String KEY_DATA_ID = "KEY";
}
