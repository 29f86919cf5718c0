/*
 * Holds references to one news row's text, image, layout and button views, with public fields and
 * no behaviour. An adapter can keep one per row so that views are found once instead of on every
 * bind.
 */
package com.talnenix.varzeshonline.adapters;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RowHolder {

    public TextView titleView;
    public TextView summaryView;
    public TextView dateView;
    public ImageView imageView;
    public LinearLayout headerLayout;
    public LinearLayout contentLayout;
    public LinearLayout footerLayout;
    public ImageButton likeButton;
    public ImageButton shareButton;
    public ImageButton dislikeButton;
    public TextView viewsCountView;
    public ImageView thumbnailView;
}
