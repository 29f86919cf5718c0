package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

/** Sends a new like to the server if the item was not liked yet. */
final class SyncLikeTask implements Runnable {
    final LikeToggleClickListener toggleListener;

    SyncLikeTask(LikeToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public final void run() {
        // Only an item not liked at tap time sends +1. The unlike path sends its -1 from
        // UndoLikeTask.
        if (this.toggleListener.adapter.voted) {
            return;
        }
        NewsHelper.sendWordVote((String) ((HashMap) this.toggleListener.adapter.items.get(this.toggleListener.position)).get("id"), 1);
    }
}
