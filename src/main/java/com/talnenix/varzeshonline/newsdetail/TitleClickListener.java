/*
 * Posts ViewState(5, 0) to the default EventBus when the title is tapped and changes nothing in
 * the player itself.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.assistance.ViewState;

final class TitleClickListener implements View.OnClickListener {
  final AudioPlayerFragment fragment;

  TitleClickListener(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Track Click event
    EventBus.getDefault().post(new ViewState(5, (byte) 0));
  }
}
