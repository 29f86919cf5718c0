/*
 * Performs the background half of a comment like. If the user had not voted before the tap, it
 * sends a like of 1 and a dislike of 0 for the comment id with the adapter's baseKey, then logs an
 * analytics event labelled with that id. After an earlier vote it does nothing.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class CommentLikeRunnable implements Runnable {
    final boolean userHasVoted;
    final View v;
    final CommentLikeListener commentLikeListener;

    CommentLikeRunnable(CommentLikeListener commentLikeListener, boolean userHasVoted, View v) {
        this.commentLikeListener = commentLikeListener;
        this.userHasVoted = userHasVoted;
        this.v = v;
    }

    @Override
    public void run() {

        if (!userHasVoted) {
            // The comment id is read from the holder's tag when the thread runs, not when the tap
            // happened.
            NewsHelper.sendCommentVote(commentLikeListener.holder.dateView.getTag().toString(), 1, 0, commentLikeListener.adapter.baseKey);
            AnalyticsTracker.trackEvent(v.getContext(), v.getContext().getResources().getString(R.string.ga_commentnews),
                    AppContext.getContext().getResources().getString(R.string.ga_like), commentLikeListener.holder.dateView.getTag().toString());
        }
    }


}
