/*
 * Holds references to the child views of one news row (text views for title, date, views and
 * comments, images, and the like, share and comment buttons) so they are looked up once per row.
 */
package com.talnenix.varzeshonline.adapters;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NewsViewHolder2 {
	public TextView commentView;
	public LinearLayout bannerLayout;
	public ImageButton commentButton;
	public ImageView imageView;
	public LinearLayout footerLayout;
	public ImageButton likeButton;
	public LinearLayout rootLayout;
	public ImageButton shareButton;
	public TextView dateView;
	public TextView titleView;
	public ImageView typeIcon;
	public TextView viewsView;
}
