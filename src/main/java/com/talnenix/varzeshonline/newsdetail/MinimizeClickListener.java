/*
 * Collapses the player when the minimise control is tapped; taps during a running slide are
 * dropped by collapse's animating guard.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

final class MinimizeClickListener implements View.OnClickListener {

  final AudioPlayerFragment fragment;

  MinimizeClickListener(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Collapse Layout
    fragment.collapse();
  }
}
