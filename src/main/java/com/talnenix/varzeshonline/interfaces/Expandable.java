package com.talnenix.varzeshonline.interfaces;

/**
 * Gallery host actions on the current image: share it or save it to the pictures folder.
 */
public interface Expandable {

	public void saveImage();
	public void downloadImage();
	
}
