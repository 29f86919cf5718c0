/*
 * Plain holder for four integer edges: top, bottom, left, right.
 */
package com.talnenix.varzeshonline.others;

public final class Bounds {
    public int top;
    public int bottom;
    public int left;
    public int right;

}
