/*
 * Gives the panel a click listener with an empty handler, so taps on it do nothing.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

final class PlayerViewClickListener implements View.OnClickListener {

  final AudioPlayerFragment fragment;

  PlayerViewClickListener(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
  }
}
