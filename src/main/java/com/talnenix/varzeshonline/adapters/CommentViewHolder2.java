/*
 * Holds the public view references for one news-card list row, so a caller can find its views once
 * and read or set them later. It has no methods and fills none of its fields itself.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CommentViewHolder2 {
    public ImageView profileImage;
    public ImageView bookmarkIcon;
    public TextView title;
    public TextView publishDate;
    public TextView commentCount;
    public TextView names;
    public ImageView dislikeButton;
    public View showCommentLayout;
    public View dislikeLayout;
    public View likeLayout;
    public View newsCard;
    public ImageButton shareButton;
    public ImageButton commentButton;
    public ImageButton likeButton;
    public LinearLayout bookmarkLayout;
    public View bannerNews;
}
