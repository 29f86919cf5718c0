package com.talnenix.varzeshonline.newsdetail;

import de.greenrobot.event.EventBus;

import android.view.View;

import com.talnenix.varzeshonline.assistance.ViewState;

/**
 * Posts ViewState code 2, then hides the parent's player layout. It touches a view, so run it on
 * the UI thread.
 */
final class HideProgressTask implements Runnable {
    final AudioPlayerFragment parent;

    HideProgressTask(AudioPlayerFragment audioplayerfragment) {
        parent = audioplayerfragment;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new ViewState(2, (byte) 0));
        parent.playerLayout.setVisibility(View.GONE);
    }
}
