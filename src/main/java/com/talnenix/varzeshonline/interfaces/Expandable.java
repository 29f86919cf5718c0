package com.talnenix.varzeshonline.interfaces;

/**
 * Element that can be switched between expanded and collapsed states.
 */
public interface Expandable {

	public void expand();
	public void collapse();
	
}
