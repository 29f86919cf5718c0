/*
 * Handles the detail screen's back button by forwarding each tap to the host activity's
 * onBackPressed, as the system back key would.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final NewsDetailFragment fragment;

    BackClickListener(NewsDetailFragment newsDetailFragment) {
        fragment = newsDetailFragment;
    }

    public final void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
