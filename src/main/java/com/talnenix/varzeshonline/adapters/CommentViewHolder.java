/*
 * Groups one comment row's text views, avatar image and like and dislike buttons in
 * package-private fields, so each can be reached without repeated view lookups.
 */
package com.talnenix.varzeshonline.adapters;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
    TextView authorView;
    ImageButton dislikesButton;
    TextView dateView;
    ImageButton likesButton;
    TextView countView;
    ImageView avatarView;
    TextView titleView;
    TextView votesView;

    CommentViewHolder() {
    }
}
