/*
 * Records a dislike on a comment unless the user has already voted. It sends the vote through
 * NewsHelper, using the comment id read from the holder's date view tag and the adapter's base
 * key, and then logs an analytics event labelled with that id.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class DislikeTask implements Runnable {
    final boolean alreadyVoted;
    final View view;
    final CommentDislikeListener listener;

    DislikeTask(CommentDislikeListener dislikeListener, boolean alreadyVoted, View view) {
        this.listener = dislikeListener;
        this.alreadyVoted = alreadyVoted;
        this.view = view;
    }

    public final void run() {
        // When alreadyVoted is true the task does nothing, so a repeated dislike sends no second
        // vote and no event.
        if (!this.alreadyVoted) {

            // The date view's tag must already hold the comment id when this runs; a null tag
            // throws here.
            NewsHelper.sendCommentVote(this.listener.holder.dateView.getTag().toString(),
                    0, 1, this.listener.adapter.baseKey);
            // The category and action come from the ga_commentnews and ga_dislike strings, and the
            // label repeats the comment id.
            AnalyticsTracker.trackEvent(
                    this.view.getContext(),
                    this.view.getContext().getResources()
                            .getString(R.string.ga_commentnews),
                    AppContext.getInstance().getResources()
                            .getString(R.string.ga_dislike),
                    this.listener.holder.dateView.getTag().toString());
        }
    }
}
