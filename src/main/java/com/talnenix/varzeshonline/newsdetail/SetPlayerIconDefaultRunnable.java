/*
 * Sets iconView's background back to audio_player; expand schedules it 300 ms after starting the
 * open slide.
 */
package com.talnenix.varzeshonline.newsdetail;

import com.talnenix.varzeshonline.R;

final class SetPlayerIconDefaultRunnable implements Runnable {
  
  final AudioPlayerFragment fragment;

SetPlayerIconDefaultRunnable(AudioPlayerFragment fragment)
  {
  this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    fragment.iconView.setBackgroundResource(R.drawable.audio_player);
  }
}
