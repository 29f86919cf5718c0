/*
 * Background runnable started by PositiveVoteClickListener. Unless the adapter's voted flag is
 * set, it posts a vote with arguments 1 and 0 for the item's "id" and logs an analytics like event
 * under the comment-news category.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

/** Sends the like to the server and records the analytics "like" event. */
final class LikeAnalyticsTask implements Runnable {
    final PositiveVoteClickListener clickListener;

    LikeAnalyticsTask(PositiveVoteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // The click listener sets voted before starting this thread. A post that already has a
        // stored vote therefore sends nothing and logs nothing.
        if (this.clickListener.adapter.voted) {
            return;
        }
        NewsHelper.sendPostVote((String) ((HashMap) this.clickListener.adapter.items.get(this.clickListener.position)).get("id"), 1, 0);
        AnalyticsTracker.trackEvent((Context) this.clickListener.adapter.activity, this.clickListener.adapter.activity.getResources().getString(R.string.ga_commentnews), AppContext.getInstance().getResources().getString(R.string.ga_like), (String) ((HashMap) this.clickListener.adapter.items.get(this.clickListener.position)).get("id"));
    }
}
