/*
 * Toggles a like on a word item. The vote state is looked up by item id and written to the
 * adapter's shared alreadyVoted field before any thread starts, because LikeRunnable reads that
 * field when it runs and sends a like only when it is false. A repeat tap undoes the like:
 * UnlikeRunnable clears the local record and sends -1 while the shown count drops. A first tap
 * records the like locally and raises the count.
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

final class LikeClickListener2 implements View.OnClickListener {
    final int position;
    final TextView countView;
    final NewsListAdapter4 adapter;

    LikeClickListener2(NewsListAdapter4 adapter, int position, TextView countView) {
        this.adapter = adapter;
        this.position = position;
        this.countView = countView;
    }

    @Override
    public void onClick(View view) {
        ImageButton b = (ImageButton) view;
        adapter.alreadyVoted = WordVotes.hasVote(Integer.valueOf(adapter.items.get(position).get("id")));
        NewsHelper.startNewThread(new LikeRunnable(this));
        if (adapter.alreadyVoted) {
            NewsHelper.startNewThread(new UnlikeRunnable(this));

            b.setColorFilter(adapter.activity.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);

            int tmp = Integer.valueOf(countView.getText().toString()) - 1;
            // Clamped so that a shown "0" stays "0" instead of becoming -1.
            if (tmp < 0) tmp = 0;
            countView.setText(String.valueOf(tmp));
        } else {
            // Only the local record and the display depend on this check; LikeRunnable above has
            // already been started.
            if (CommentListAdapter.isNumeric(countView.getText().toString())) {
                WordVotes.addLike(Integer.valueOf(adapter.items.get(position).get("id")));
                countView.setText(String.valueOf((Integer.valueOf(countView.getText().toString()) + 1)));
                Toast.makeText(AppContext.getContext(), R.string.vote_accepted, Toast.LENGTH_SHORT).show();
                b.setColorFilter(adapter.activity.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }


}
