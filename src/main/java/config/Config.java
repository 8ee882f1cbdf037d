/*
 * Holds one global layout flag that other code reads.
 */
package config;

public class Config {
	/** Large-screen layout; MainCanvas turns it off below 320 pixels. */
	public static boolean ifSuperSize = true;
}
