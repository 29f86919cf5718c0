/*
 * Scroll callback for the detail screen. Until an event marks the user as having scrolled, it
 * fades the toolbar in, shifts the header image and loads comments at the bottom. On every call it
 * also posts a ViewState chosen by comparing x against y.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.widget.ScrollView;

import de.greenrobot.event.EventBus;

import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.widgets.ScrollListener;

final class NewsScrollListener implements ScrollListener {
    final NewsDetailFragment fragment;

    NewsScrollListener(NewsDetailFragment f) {
        fragment = f;
    }

    @Override
    public final void onScrollChanged(ScrollView views, int x, int y) {
        if (fragment.actionBar != null && !fragment.userScrolled) {
            // The fade range is 40% of the screen height minus the toolbar height; with 1920 and
            // 120 that is 648, and x = 324 gives alpha 127.
            int realh = (int) (NewsHelper.getScreenHeight((Context) fragment.getActivity()) * 0.4) - fragment.actionBar.getHeight();
            int o = (int) ((float) Math.min(Math.max(x, 0), realh) / realh * 255);
            fragment.actionBarBackground.setAlpha(o);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)  fragment.actionBar.setBackground(fragment.actionBarBackground);
            else fragment.actionBar.setBackgroundDrawable(fragment.actionBarBackground);

            // The header moves at 0.6 times x, so x = 100 shifts it by 60 px.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)  ViewCompat.setTranslationY(fragment.imageFrame, x * 0.6f);

            // A gap of zero means the bottom of the last child sits at the visible bottom edge.
            int gap = views.getChildAt(views.getChildCount() - 1).getBottom() - (views.getHeight() + views.getScrollY());
            if (gap == 0 && fragment.canLoadMore) {
                fragment.loadComments();
            }
        }
        // Differences of 10 or less post nothing; x = 50, y = 30 posts type 2, and x = 30, y = 50
        // posts type 1.
        if (x - 10 > y) {
            ViewState r = new ViewState(2, null);
            EventBus.getDefault().post(r);
        } else if (x + 10 < y) {
            ViewState r = new ViewState(1, null);
            EventBus.getDefault().post(r);
        }
    }
}
