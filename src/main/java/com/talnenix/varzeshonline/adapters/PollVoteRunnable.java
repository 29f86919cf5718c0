/*
 * Sends a like of 1 and a dislike of 0 for the listener's post on a background thread, only while
 * the adapter's alreadyVoted field is false.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class PollVoteRunnable implements Runnable {
    final PollVoteListener listener;

    PollVoteRunnable(PollVoteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.adapter.alreadyVoted)
            NewsHelper.sendPostVote(listener.adapter.items.get(listener.position).get("id"), 1, 0);
    }


}
