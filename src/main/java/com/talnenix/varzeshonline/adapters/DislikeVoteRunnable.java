/*
 * Background half of a dislike tap: when the comment had no earlier vote, it sends 0 likes and 1
 * dislike for the body tag's comment id and the row's CategoryID through
 * NewsHelper.sendCommentVote.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

final class DislikeVoteRunnable
    implements java.lang.Runnable
{
    final DislikeClickListener owner;
    final boolean voted;

    DislikeVoteRunnable(final DislikeClickListener listener, final boolean alreadyVoted)
    {
        super();
        owner = listener;
        voted = alreadyVoted;
    }

    @Override
    public final void run()
    {
        if(!voted)
            NewsHelper.sendCommentVote(owner.holder.bodyView.getTag().toString(), 0, 1, (String)((HashMap)owner.owner.items.get(owner.position)).get("CategoryID"));
    }
}
