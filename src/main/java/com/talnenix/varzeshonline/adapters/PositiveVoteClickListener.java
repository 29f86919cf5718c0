/*
 * Click handler for a positive vote on a post. With a network, it stores PostVotes.hasPostVoted
 * into the adapter's shared voted flag and starts LikeAnalyticsTask, which sends only when there
 * was no vote. An already-voted post is handed to CommentListAdapter.applyVote with the row two
 * parents up. Otherwise a numeric count is incremented, the vote is stored locally and the button
 * turns green. Without a network, an error toast appears.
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

/** Like button with positive-vote logic for a news item. */
final class PositiveVoteClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;
    final TextView voteCountView;
    final TextView ratingView;

    PositiveVoteClickListener(CommentListAdapter adapter, int position, TextView voteCountView, TextView ratingView) {
        this.adapter = adapter;
        this.position = position;
        this.voteCountView = voteCountView;
        this.ratingView = ratingView;
    }

    @Override
    public final void onClick(View view) {
        if (AppContext.isNetworkAvailable(view.getContext())) {
            ImageButton button = (ImageButton) view;
            // Set before LikeAnalyticsTask starts, since that thread reads this flag.
            this.adapter.voted = PostVotes.hasPostVoted(Integer.valueOf((String) ((HashMap) this.adapter.items.get(this.position)).get("id")).intValue());
            NewsHelper.startNewThread(new LikeAnalyticsTask(this));
            if (this.adapter.voted) {
                // The clicked button must sit exactly two levels inside the row view that
                // applyVote receives.
                CommentListAdapter.applyVote(Integer.parseInt((String) ((HashMap) this.adapter.items.get(this.position)).get("id")), (String) ((HashMap) this.adapter.items.get(this.position)).get("id"), (View) view.getParent().getParent(), true, this.voteCountView, this.ratingView, this.adapter.activity, false, "31");
            } else if (CommentListAdapter.isNumeric(this.voteCountView.getText().toString())) {
                // Storing the vote here on the UI thread means the next tap finds hasPostVoted
                // true and takes the branch above.
                PostVotes.insertPostVote(Integer.valueOf((String) ((HashMap) this.adapter.items.get(this.position)).get("id")).intValue(), 1, 0);
                this.voteCountView.setText(String.valueOf(Integer.valueOf(this.voteCountView.getText().toString()).intValue() + 1));
                Toast.makeText(AppContext.getInstance(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
                button.setColorFilter(this.adapter.activity.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
            }
            return;
        }
        Toast.makeText(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
    }
}
