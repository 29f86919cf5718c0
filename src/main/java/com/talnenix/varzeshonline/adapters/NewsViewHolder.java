package com.talnenix.varzeshonline.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

/**
 * Holds one row's widget references so they can be reached without repeated findViewById.
 */
final class NewsViewHolder
{
  public TextView likeCountText;
  public ImageView statusIcon;
  RoundedImageView thumbnail;
  TextView title;
  View rootView;
  TextView categoryText;
  TextView visitsText;
  ImageView shareIcon;
  TextView date;
  ImageView likeIcon;
  ImageView dislikeIcon;
  TextView sourceText;
  ImageView image;
  TextView commentCount;
}
