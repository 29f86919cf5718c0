/*
 * Handles the previous button. It resets the title to the generic audio string and then posts
 * ViewState(4, 0). It only responds while enabled by the argument bundle or onEvent.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ViewState;

final class PrevClickListener implements View.OnClickListener {

  final AudioPlayerFragment fragment;

  PrevClickListener(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Reset Title
    fragment.titleText.setText(fragment.getActivity().getString(R.string.audio));

    // Play From UI
    EventBus.getDefault().post(new ViewState(4, (byte) 0));
  }
}
