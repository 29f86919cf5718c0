/*
 * Click handler that toggles a like on an item keyed by its "id". Local state lives in WordVotes
 * and the server sync runs on background threads. With a network, it locks the button for 1000 ms
 * and stores whether a vote exists in the adapter's shared voted flag. It then starts
 * SyncLikeTask, which sends +1 only when there was no vote. An existing like is undone through
 * UndoLikeTask, and a new one is stored, counted and shown in green. Without a network, only an
 * error toast appears.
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
import com.talnenix.varzeshonline.storage.WordVotes;

import java.util.HashMap;

/** Like button that toggles the like of an item. */
final class LikeToggleClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;
    final TextView likeCountView;

    LikeToggleClickListener(CommentListAdapter adapter, int position, TextView likeCountView) {
        this.adapter = adapter;
        this.position = position;
        this.likeCountView = likeCountView;
    }

    @Override
    public final void onClick(View view) {
        if (AppContext.isNetworkAvailable(view.getContext())) {
            ImageButton button = (ImageButton) view;
            button.setEnabled(false);
            NewsHelper.runDelayed(new ReenableButtonTask(this, button), 1000);
            // This must run before the background tasks start, because SyncLikeTask reads the same
            // adapter field from another thread.
            this.adapter.voted = WordVotes.hasVote(Integer.valueOf((String) ((HashMap) this.adapter.items.get(this.position)).get("id")));
            NewsHelper.startNewThread(new SyncLikeTask(this));
            if (this.adapter.voted) {
                NewsHelper.startNewThread(new UndoLikeTask(this));
                button.setColorFilter(this.adapter.activity.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
                // The shown count drops by one and is clamped at zero. For example, "0" becomes -1
                // and is displayed as 0.
                int count = Integer.valueOf(this.likeCountView.getText().toString()).intValue() - 1;
                TextView textView = this.likeCountView;
                if (count < 0) {
                    count = 0;
                }
                textView.setText(String.valueOf(count));
            } else if (CommentListAdapter.isNumeric(this.likeCountView.getText().toString())) {
                WordVotes.addLike(Integer.valueOf((String) ((HashMap) this.adapter.items.get(this.position)).get("id")));
                this.likeCountView.setText(String.valueOf(Integer.valueOf(this.likeCountView.getText().toString()).intValue() + 1));
                Toast.makeText(AppContext.getInstance(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
                button.setColorFilter(this.adapter.activity.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
            }
            return;
        }
        Toast.makeText(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
    }
}
