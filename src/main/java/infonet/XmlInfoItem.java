/*
 * Plain holder of one info item's string fields, all public and unset until filled.
 */
package infonet;

/**
 * One <info> element of an info XML reply.
 */
public class XmlInfoItem {
	public String id;
	public String time;
	public String title;
	public String content;
	public String code;
}
