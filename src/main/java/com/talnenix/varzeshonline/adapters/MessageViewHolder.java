/*
 * Caches the five views of one message row so that MessageListAdapter finds them once per
 * inflation.
 */
package com.talnenix.varzeshonline.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder
{
    public TextView titleView;
    public TextView publishDateView;
    public TextView bodyView;
    public TextView newsSourceView;
    public ImageView resourceImageView;

    MessageViewHolder()
    {
    }
}
