/*
 * Background runnable started by LikeToggleClickListener when the item already has a stored like.
 * It first deletes the WordVotes entry for the item's integer id, then sends a -1 word vote for
 * the same id string.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.WordVotes;

import java.util.HashMap;

/** Removes the stored like and takes it back on the server. */
final class UndoLikeTask implements Runnable {
    final LikeToggleClickListener toggleListener;

    UndoLikeTask(LikeToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public final void run() {
        WordVotes.removeVote(Integer.valueOf((String) ((HashMap) this.toggleListener.adapter.items.get(this.toggleListener.position)).get("id")));
        NewsHelper.sendWordVote((String) ((HashMap) this.toggleListener.adapter.items.get(this.toggleListener.position)).get("id"), -1);
    }
}
