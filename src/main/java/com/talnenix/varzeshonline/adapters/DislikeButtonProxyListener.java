/*
 * Forwards a click on a dislike count to the dislike button (R.id.dislikes) under the same parent,
 * so tapping the number votes the same way as the button.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.R;

final class DislikeButtonProxyListener
    implements android.view.View.OnClickListener
{
    final ProfileCommentAdapter owner;

    DislikeButtonProxyListener(final ProfileCommentAdapter adapter)
    {
        super();
        owner = adapter;
    }

    @Override
    public final void onClick(View v)
    {
        ((View)v.getParent()).findViewById(R.id.dislikes).performClick();
    }
}
