package com.talnenix.varzeshonline.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder for one row's views. It has no logic, and every field stays null until something
 * assigns it.
 */
final class CommentViewHolder2 {
    public ImageView avatar;
    public ImageView icon;
    public TextView title;
    public TextView dateView;
    public TextView commentCount;
    public TextView likeCount;
    public ImageView thumbnail;
    public View topView;
    public View bottomView;
    public View divider;
    public View separator;
    public ImageButton shareButton;
    public ImageButton commentButton;
    public ImageButton likeButton;
    public LinearLayout actionLayout;
    public View footer;
}
