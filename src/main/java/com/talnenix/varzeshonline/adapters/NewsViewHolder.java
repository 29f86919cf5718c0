/*
 * Bundles references to the text views and icons of one list row, including a rounded profile
 * image. It has no methods of its own, and every field stays null until assigned.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

final class NewsViewHolder
{
  public TextView moodPercentView;
  public ImageView mediaIcon;
  RoundedImageView profileImage;
  TextView titleView;
  View separator;
  TextView durationView;
  TextView visitCountView;
  ImageView visitIcon;
  TextView dateView;
  ImageView moodIcon;
  ImageView commentIcon;
  TextView userNameView;
  ImageView thumbnailView;
  TextView commentCountView;
}
