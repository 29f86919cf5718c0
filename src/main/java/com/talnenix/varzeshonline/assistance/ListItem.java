/*
 * Plain pair of a text line and its selected flag.
 */
package com.talnenix.varzeshonline.assistance;

public final class ListItem {

	public String text;
	public boolean selected;
}
