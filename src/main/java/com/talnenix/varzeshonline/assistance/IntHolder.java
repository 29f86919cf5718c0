/*
 * Holds one int; code in the same package can also set the field directly.
 */
package com.talnenix.varzeshonline.assistance;

public final class IntHolder {
	
	int value = -1;
	
	public IntHolder(int value){
		this.value=value;
	}
	
	public int getValue(){
		return this.value;
	}
	

}
