/*
 * Supplies a key and a gallery title for an item.
 */
package com.talnenix.varzeshonline.interfaces;

public interface Labeled {

	public String getKey();
	public String getGalleryTitle();
	
}
