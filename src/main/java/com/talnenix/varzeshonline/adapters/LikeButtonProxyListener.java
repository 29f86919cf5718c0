/*
 * Forwards a click on a like count to the like button (R.id.likes) under the same parent, so
 * tapping the number casts the same vote.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.R;

final class LikeButtonProxyListener
    implements android.view.View.OnClickListener
{
    final ProfileCommentAdapter owner;

    LikeButtonProxyListener(final ProfileCommentAdapter adapter)
    {
        super();
        owner = adapter;
    }

    @Override
    public final void onClick(View v)
    {
        ((View)v.getParent()).findViewById(R.id.likes).performClick();
    }
}
