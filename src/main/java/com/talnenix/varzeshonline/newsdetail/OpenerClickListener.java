/*
 * Toggles the panel from the opener. A GONE panel is expanded and any other visibility collapses
 * it, both through the fragment's animating guard.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

final class OpenerClickListener implements View.OnClickListener {
  final AudioPlayerFragment fragment;

  OpenerClickListener(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Check for Expand
    if (fragment.parentView.getVisibility() == View.GONE) {
      // Expand Layout
      fragment.expand();
    }
    else {
      // Collapse Layout
      fragment.collapse();
    }
  }
}
