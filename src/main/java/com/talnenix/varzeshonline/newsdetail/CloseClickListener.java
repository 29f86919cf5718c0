/*
 * Handles the close button: slides the panel with the same SlideAnimation mode as collapse, then
 * after 1300 ms hands over to CloseDelayedRunnable. Neither the animating flag nor playerState is
 * touched.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.SlideAnimation;

final class CloseClickListener implements View.OnClickListener {
  final AudioPlayerFragment fragment;

  CloseClickListener(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {

    // Start to close
    final SlideAnimation anim = new SlideAnimation(fragment.parentView, 1);
    fragment.parentView.startAnimation(anim);

    // Wait for animation to complete
    NewsHelper.runDelayed(new CloseDelayedRunnable(this), 1300);
  }
}
