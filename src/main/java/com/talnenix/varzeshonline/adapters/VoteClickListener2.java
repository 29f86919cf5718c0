/*
 * Handles a tap on the dislike button of a people-talk row. It loads whether the item already has
 * a stored vote into the adapter's shared alreadyVoted flag, then starts VoteSyncRunnable to send
 * the dislike on a new thread. After that it either hands the tap to CommentListAdapter.applyVote
 * or records and shows the dislike locally.
 */
package com.talnenix.varzeshonline.adapters;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.PostVotes;

import java.util.HashMap;

final class VoteClickListener2 implements View.OnClickListener {
    final TextView     dislikeCountView;
    final int          position;
    final NewsListAdapter4 adapter;
    final TextView     likeCountView;

    VoteClickListener2(NewsListAdapter4 newsListAdapter, int position, TextView likeCountView, TextView dislikeCountView) {
        super();
        this.adapter = newsListAdapter;
        this.position = position;
        this.likeCountView = likeCountView;
        this.dislikeCountView = dislikeCountView;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is the dislike button itself, which is tinted red once a new dislike is
        // counted.
        final ImageButton btnBtnDislike = (ImageButton) v;
        // The flag must be set before the thread starts, because VoteSyncRunnable reads it when it
        // runs to decide whether to send.
        this.adapter.alreadyVoted = PostVotes.hasPostVoted(Integer.valueOf((String) ((HashMap) this.adapter.items.get(this.position)).get("id"))
                .intValue());
        NewsHelper.startNewThread(new VoteSyncRunnable(this));
        // For an item that already has a stored vote, the row view two parents above the button is
        // passed to applyVote with category "31".
        if (this.adapter.alreadyVoted)
            CommentListAdapter.applyVote(Integer.parseInt((String) ((HashMap) this.adapter.items.get(this.position)).get("id")),
                    (String) ((HashMap) this.adapter.items.get(this.position)).get("id"),
                    (View) v.getParent().getParent(), false, this.likeCountView, this.dislikeCountView, this.adapter.activity, false, "31");
        else if (CommentListAdapter.isNumeric(this.dislikeCountView.getText().toString())) {
            // A new dislike is stored only when the shown dislike count is numeric. It is saved
            // with the same 0 and 1 arguments that VoteSyncRunnable sends.
            PostVotes.insertPostVote(Integer.valueOf(((String) ((HashMap) this.adapter.items.get(this.position)).get("id"))
            ).intValue(), 0, 1);
            // Increments the number on screen without reloading, so "7" becomes "8".
            TextView countView = this.dislikeCountView;
            countView.setText(String.valueOf(1 + Integer.valueOf(countView.getText().toString()
            ).intValue()));
            Toast.makeText(AppContext.getContext(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
            btnBtnDislike.setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
