/*
 * Clears the fragment's animating flag when expand posts it 1050 ms after starting the slide, so
 * the next collapse or expand can run.
 */
package com.talnenix.varzeshonline.newsdetail;

final class ClearAnimatingFlagAfterExpandRunnable implements Runnable {
  
  final AudioPlayerFragment fragment;

ClearAnimatingFlagAfterExpandRunnable(AudioPlayerFragment fragment)
  {
  this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    fragment.animating = false;
  }
}
