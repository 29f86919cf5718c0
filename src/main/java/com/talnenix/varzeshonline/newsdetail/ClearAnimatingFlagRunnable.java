/*
 * Clears the fragment's animating flag when collapse posts it 1050 ms after starting the slide, so
 * later toggles are accepted again.
 */
package com.talnenix.varzeshonline.newsdetail;

final class ClearAnimatingFlagRunnable implements Runnable {
  
  final AudioPlayerFragment fragment;

ClearAnimatingFlagRunnable(AudioPlayerFragment fragment)
  {
  this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    fragment.animating = false;
  }
}
