/*
 * Holds one record of plain public fields with no behaviour of its own.
 */
package com.talnenix.varzeshonline.storage;

public final class ExtraInfo {
	public int id;
	public int code;
	public String title;
	public String text;
	public int value;
	public int count;
	public int flag;
}
