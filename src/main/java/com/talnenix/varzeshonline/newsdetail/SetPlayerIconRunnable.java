/*
 * Sets iconView's background to audio_playert, the drawable a restored, collapsed player starts
 * with; collapse schedules it 500 ms into the slide.
 */
package com.talnenix.varzeshonline.newsdetail;

import com.talnenix.varzeshonline.R;

final class SetPlayerIconRunnable implements Runnable {
  
  final AudioPlayerFragment fragment;

SetPlayerIconRunnable(AudioPlayerFragment fragment)
  {
  this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    fragment.iconView.setBackgroundResource(R.drawable.audio_playert);
  }
}
