/*
 * Handles a like tap on a profile comment row. It reads the comment id from the body view's tag,
 * asks CommentVotes whether this comment was already voted on, and starts a LikeVoteRunnable on a
 * new thread with that answer. An earlier vote goes to CommentListAdapter.applyVote; otherwise a
 * like is stored locally and the count, toast and icon_green tint update at once.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.CommentVotes;

import java.util.HashMap;

final class LikeClickListener
    implements android.view.View.OnClickListener
{
    final ProfileCommentAdapter owner;
    final ProfileCommentViewHolder holder;
    final int position;

    LikeClickListener(final ProfileCommentAdapter adapter, final ProfileCommentViewHolder viewHolder, final int itemPosition)
    {
        super();
        owner = adapter;
        holder = viewHolder;
        position = itemPosition;
    }

    @Override
    public final void onClick(View v)
    {
        boolean alreadyVoted = CommentVotes.hasVoted(Integer.valueOf(holder.bodyView.getTag().toString()).intValue());
        // The runnable skips the server call when alreadyVoted is true, so the send happens only
        // on a first vote.
        NewsHelper.startNewThread(new LikeVoteRunnable(this, alreadyVoted));
        if(alreadyVoted)
        {
			CommentListAdapter.applyVote(Integer.parseInt(holder.bodyView.getTag().toString()), holder.bodyView.getTag().toString(), (View)v.getParent().getParent(), true, (TextView)((View)v.getParent().getParent()).findViewById(R.id.likeCount), (TextView)((View)v.getParent().getParent()).findViewById(R.id.dislikeCount), v.getContext(), true, (String)((HashMap)owner.items.get(position)).get("CategoryID"));

        } else
        {
            // Stored as 1 like and 0 dislikes for this comment id.
            CommentVotes.insertVote(Integer.valueOf(holder.bodyView.getTag().toString()).intValue(), 1, 0);
            holder.likeCountView.setText(String.valueOf(Integer.valueOf(holder.likeCountView.getText().toString()).intValue() + 1));
            android.widget.Toast.makeText(AppContext.getInstance(), R.string.vote_accepted, android.widget.Toast.LENGTH_SHORT).show();
            holder.likeButton.setColorFilter(AppContext.getInstance().getResources().getColor(R.color.icon_green), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }
}
