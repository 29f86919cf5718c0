/*
 * Sends a +1 word vote for the listener's item on a background thread, but only if the adapter's
 * alreadyVoted field is false when it runs.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class LikeRunnable implements Runnable {
    final LikeClickListener2 listener;

    LikeRunnable(LikeClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.adapter.alreadyVoted)
            NewsHelper.sendWordVote(listener.adapter.items.get(listener.position).get("id"), 1);
    }


}
