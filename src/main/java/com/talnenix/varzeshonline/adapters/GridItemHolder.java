/*
 * Holds the child views of one grid cell so StaggeredGridAdapter can store it as the cell's tag
 * and skip repeated lookups.
 */
package com.talnenix.varzeshonline.adapters;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

final class GridItemHolder {
	public ViewFlipper flipper;
	public ImageView image1;
	public ImageView image2;
	public ImageView image3;
	public ImageView image4;
	public TextView caption;
	public ImageView soundIcon;
}
