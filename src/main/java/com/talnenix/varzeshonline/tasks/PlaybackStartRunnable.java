/*
 * Posted with a 100 ms delay by PlayClickListener after it starts AudioService. It posts two
 * ViewState events in order: first the listener's bookmark data, then ViewState(-1, (byte) 0).
 */
package com.talnenix.varzeshonline.tasks;

import com.talnenix.varzeshonline.assistance.ViewState;

final class PlaybackStartRunnable implements Runnable {

    final PlayClickListener owner;

    PlaybackStartRunnable(PlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        de.greenrobot.event.EventBus.getDefault().post(new ViewState(this.owner.bookmarkData));
        de.greenrobot.event.EventBus.getDefault().post(new ViewState(-1, (byte) 0));
    }

}
