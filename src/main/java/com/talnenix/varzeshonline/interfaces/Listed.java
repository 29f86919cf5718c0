/*
 * Exposes the items an implementer holds as an untyped ArrayList.
 */
package com.talnenix.varzeshonline.interfaces;

import java.util.ArrayList;

public interface Listed {

	public ArrayList getItems();
	
}
