/*
 * Sends the listener's item id through NewsHelper.sendPostVote with 0 and 1. It sends only when
 * the adapter's alreadyVoted flag is false at run time and a "PID" preference exists.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

final class VoteSyncRunnable implements Runnable {
    final VoteClickListener2 listener;

    VoteSyncRunnable(VoteClickListener2 listener2) {
        super();
        this.listener = listener2;
    }

    @Override
    public final void run() {
        if (!this.listener.adapter.alreadyVoted && this.listener.adapter.prefs.getString("PID"
, null) != null)
            NewsHelper.sendPostVote((String) ((HashMap) this.listener.adapter.items.get(this.listener.position)).get("id")
, 0, 1);
    }

}
