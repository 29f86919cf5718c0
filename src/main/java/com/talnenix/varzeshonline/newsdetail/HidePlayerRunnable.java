/*
 * Hides the whole player layout; onEvent schedules it 1000 ms after an event with mode 2 if the
 * layout is visible then.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

final class HidePlayerRunnable implements Runnable {
  
  final AudioPlayerFragment fragment;

HidePlayerRunnable(AudioPlayerFragment fragment)
  {
  this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    fragment.playerLayout.setVisibility(View.GONE);
  }
}
