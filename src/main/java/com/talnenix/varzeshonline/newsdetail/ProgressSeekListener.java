/*
 * Posts seek bar moves to the default EventBus as ViewState(progress) only when fromUser is true.
 * Because of that check, the setProgress calls in onEvent are not posted back as new events. Touch
 * start and stop are ignored.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.widget.SeekBar;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.assistance.ViewState;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
  final AudioPlayerFragment fragment;

  ProgressSeekListener(AudioPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      // Play From UI
      EventBus.getDefault().post(new ViewState(progress));
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
  }
}
