/*
 * Plain holder of one parsed tag pair and its text.
 */
package tools;

/**
 * One element of profile.txt read by FileTools: <sTag>content</eTag>.
 */
public class Base {
	public String content;
	public String sTag;
	public String eTag;
}
