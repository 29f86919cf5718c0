package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

import a.a.a.c_2;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ViewState;

final class PrevClickListener implements View.OnClickListener {

  final AudioPlayerFragment fragment;

  PrevClickListener(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Resets the title to the generic audio text until an event with a link arrives, then sends
   * event 4.
   */
  @Override
  public final void onClick(View view) {
    // Reset Title
    fragment.titleText.setText(fragment.h().getString(R.string.audio));

    // Play From UI
    c_2.a().c(new ViewState(4, (byte) 0));
  }
}
