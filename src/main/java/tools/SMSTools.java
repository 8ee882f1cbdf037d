/*
 * Hands one text to the default SmsManager with no sent or delivery callbacks; any exception is
 * printed and returned as false.
 */
package tools;

import android.telephony.SmsManager;

/**
 * Sends a text message through the phone.
 */
public class SMSTools {

	/**
	 * @return true when the message was handed to the phone, false when that failed
	 */
	public boolean send(String number, String text) {
		try {
			SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
			return true;
		} catch (Exception e) {
			System.out.println("SMS send failed: " + e);
			return false;
		}
	}
}
