/*
 * Posts ViewState(0, 0) when the fragment's isPaused is true and ViewState(1, 0) otherwise. The
 * icon and isPaused change only when onEvent later receives a position.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.assistance.ViewState;

final class PlayPauseClickListener implements View.OnClickListener {
  final AudioPlayerFragment fragment;

  PlayPauseClickListener(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Play From UI
    if (fragment.isPaused) {
      EventBus.getDefault().post(new ViewState(0, (byte) 0));
    }
    else {
      EventBus.getDefault().post(new ViewState(1, (byte) 0));
    }
  }
}
