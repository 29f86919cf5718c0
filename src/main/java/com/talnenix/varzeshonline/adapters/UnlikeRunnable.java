/*
 * Undoes a word like on a background thread: it removes the item's local vote record first, then
 * sends a -1 vote for the same id.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.WordVotes;

final class UnlikeRunnable implements Runnable {
    final LikeClickListener2 listener;

    UnlikeRunnable(LikeClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WordVotes.removeVote(Integer.valueOf(listener.adapter.items.get(listener.position).get("id")));
        NewsHelper.sendWordVote(listener.adapter.items.get(listener.position).get("id"), -1);
    }


}
