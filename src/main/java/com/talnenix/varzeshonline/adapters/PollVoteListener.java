/*
 * Handles a like tap on a post. It checks whether the post id already has a stored vote, writes
 * the result to the adapter's shared alreadyVoted field, then starts PollVoteRunnable, which reads
 * that field to decide whether to send the vote. A post already voted on goes to
 * CommentListAdapter.applyVote with the row, both count views and the activity. Otherwise the like
 * is stored locally, the like count rises by one and the button turns green.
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

final class PollVoteListener implements View.OnClickListener {
    final int position;
    final TextView likeCountView;
    final TextView dislikeCountView;
    final NewsListAdapter4 adapter;

    PollVoteListener(NewsListAdapter4 adapter, int position, TextView likeCountView, TextView dislikeCountView) {
        this.adapter = adapter;
        this.position = position;
        this.likeCountView = likeCountView;
        this.dislikeCountView = dislikeCountView;
    }

    @Override
    public void onClick(View view) {
        ImageButton b = (ImageButton) view;
        // This must run before the runnable starts, because the runnable reads alreadyVoted
        // instead of receiving the value.
        adapter.alreadyVoted = PostVotes.hasPostVoted(Integer.valueOf(((HashMap<String, String>) adapter.items.get(position)).get("id")));
        NewsHelper.startNewThread(new PollVoteRunnable(this));

        if (adapter.alreadyVoted) {

            // The row passed along is the button's grandparent.
            CommentListAdapter.applyVote(Integer.parseInt(adapter.items.get(position).get("id")), adapter.items.get(position).get("id"), (View) view.getParent().getParent(), true, likeCountView, dislikeCountView, adapter.activity, false, "31");
        } else {
            // A non-numeric count, such as empty text, skips the local record and the display
            // update, but the runnable started above still runs.
            if (CommentListAdapter.isNumeric(likeCountView.getText().toString())) {
                PostVotes.insertPostVote(Integer.valueOf(((HashMap<String, String>) adapter.items.get(position)).get("id")), 1, 0);
                likeCountView.setText(String.valueOf((Integer.valueOf(likeCountView.getText().toString()) + 1)));
                Toast.makeText(AppContext.getContext(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
                b.setColorFilter(adapter.activity.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }


}
