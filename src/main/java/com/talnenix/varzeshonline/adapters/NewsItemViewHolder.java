/*
 * Plain holder of public references to a news row's views: text fields, images, four linear
 * containers, two footer layouts, two dividers and a root layout. It has no logic; the no-argument
 * constructor leaves every field null until the code that inflates the row fills them.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class NewsItemViewHolder
{
    public TextView titleView;
    public TextView dateView;
    public ImageView thumbnailView;
    public TextView sourceView;
    public TextView commentCountView;
    public ImageView iconView;
    public TextView summaryView;
    public ImageView leftIconView;
    public ImageView rightIconView;
    public TextView ratingView;
    public ImageView badgeView;
    public ImageView flagView;
    public LinearLayout containerOne;
    public LinearLayout containerTwo;
    public LinearLayout containerThree;
    public LinearLayout containerFour;
    public TextView labelView;
    public RelativeLayout rootLayout;
    public LinearLayout footerLeft;
    public LinearLayout footerRight;
    public View dividerOne;
    public ImageView avatarView;
    public View dividerTwo;
    public TextView timeView;

    public NewsItemViewHolder()
    {
    }
}
