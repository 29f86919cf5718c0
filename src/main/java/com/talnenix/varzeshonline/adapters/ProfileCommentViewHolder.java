/*
 * Caches the views of one comment row. bodyView's tag carries the CommentID, and the like and
 * dislike listeners update the row's buttons and count views through this holder.
 */
package com.talnenix.varzeshonline.adapters;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class ProfileCommentViewHolder
{
    public TextView titleView;
    public TextView publishDateView;
    public TextView newsSourceView;
    public ImageButton likeButton;
    public ImageButton dislikeButton;
    public TextView likeCountView;
    public TextView dislikeCountView;
    public TextView bodyView;
    public ImageView resourceImageView;

    ProfileCommentViewHolder()
    {
    }
}
