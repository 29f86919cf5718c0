/*
 * Background half of a like tap: when the comment had no earlier vote, it sends 1 like and 0
 * dislikes for the body tag's comment id and the row's CategoryID through
 * NewsHelper.sendCommentVote.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

final class LikeVoteRunnable
    implements java.lang.Runnable
{
    final LikeClickListener owner;
    final boolean voted;

    LikeVoteRunnable(final LikeClickListener listener, final boolean alreadyVoted)
    {
        super();
        owner = listener;
        voted = alreadyVoted;
    }

    @Override
    public final void run()
    {
        if(!voted)
            NewsHelper.sendCommentVote(owner.holder.bodyView.getTag().toString(), 1, 0, (String)((HashMap)owner.owner.items.get(owner.position)).get("CategoryID"));
    }
}
