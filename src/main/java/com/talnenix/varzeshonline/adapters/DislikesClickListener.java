/*
 * Forwards a click to the view with id dislikes found inside the clicked view's parent by calling
 * performClick, so clicking here acts as a click on that view.
 */
package com.talnenix.varzeshonline.adapters;

import android.view.View;

import com.talnenix.varzeshonline.R;

final class DislikesClickListener implements View.OnClickListener {
    final ProfileReviewAdapter holder;

    DislikesClickListener(ProfileReviewAdapter statisticsHolder) {
        this.holder = statisticsHolder;
    }

    /**
     * The parent must contain a view with that id; otherwise findViewById returns null and the
     * call throws.
     */
    public final void onClick(View view) {
        ((View) view.getParent()).findViewById(R.id.dislikes)
                .performClick();
    }
}
