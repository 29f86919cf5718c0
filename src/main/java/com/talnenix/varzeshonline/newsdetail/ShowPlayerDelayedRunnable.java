/*
 * Slides the hidden panel open to the static playerWidth 800 ms after an argument-less
 * onCreateView. It does not set the animating flag, so a collapse or expand can start during this
 * slide.
 */
package com.talnenix.varzeshonline.newsdetail;

import com.talnenix.varzeshonline.assistance.SlideAnimation;

final class ShowPlayerDelayedRunnable implements Runnable {

  final AudioPlayerFragment fragment;

  ShowPlayerDelayedRunnable(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // Display Player
    final SlideAnimation anim = new SlideAnimation(fragment.parentView, 0);
    anim.setTargetWidth(AudioPlayerFragment.playerWidth);
    fragment.parentView.startAnimation(anim);
  }
}
