/*
 * Runs 1300 ms after a close tap: it posts ViewState(2, 0) to the default EventBus and then sets
 * the player layout to GONE, reaching the fragment through the listener that scheduled it.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.assistance.ViewState;

final class CloseDelayedRunnable implements Runnable {

  final CloseClickListener listener;

  CloseDelayedRunnable(CloseClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    // Hide View
    EventBus.getDefault().post(new ViewState(2, (byte) 0));
    listener.fragment.playerLayout.setVisibility(View.GONE);
  }
}
