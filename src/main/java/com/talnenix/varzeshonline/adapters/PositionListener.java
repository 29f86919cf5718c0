/*
 * A callback that receives an int position from whichever code notifies it.
 */
package com.talnenix.varzeshonline.adapters;

public abstract interface PositionListener {
  public abstract void onPosition(int position);
}
