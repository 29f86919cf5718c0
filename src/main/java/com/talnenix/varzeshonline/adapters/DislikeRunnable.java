/*
 * Runs on the thread VoteClickListener starts, and sends a first dislike for the row's post to the
 * server as 0 likes and 1 dislike, plus an analytics event carrying the post id. It does nothing
 * when the adapter's voted flag shows a stored vote, because that case goes through applyVote and
 * VoteUpdateRunnable instead.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

final class DislikeRunnable implements Runnable {
    final VoteClickListener parent;

    DislikeRunnable(VoteClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        if (!parent.adapter.voted) {
            NewsHelper.sendPostVote((String) ((HashMap) parent.adapter.items.get(parent.position)).get("id"), 0, 1);
            HashMap dimensions = new HashMap();
            dimensions.put("NewsId", ((HashMap) parent.adapter.items.get(parent.position)).get("id"));
            AnalyticsTracker.trackEvent(parent.adapter.activity, parent.adapter.activity.getResources().getString(R.string.ga_commentnews), AppContext.getInstance().getResources().getString(R.string.ga_dislike), (String) ((HashMap) parent.adapter.items.get(parent.position)).get("id"));
        }
    }
}
