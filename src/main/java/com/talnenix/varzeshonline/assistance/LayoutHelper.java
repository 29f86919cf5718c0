package com.talnenix.varzeshonline.assistance;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;

/**
 * Scroll listener of ParallaxListView: while the header row is on screen it moves at a fraction of
 * the list's speed, so the rows below slide over it. Every scroll event is also passed on to the
 * listener set by the list's user. The static methods give the height of the bar that lies over the
 * top of a category's list.
 */
public final class LayoutHelper implements AbsListView.OnScrollListener {

    /** The header moves 1/PARALLAX_FACTOR of the way slower than the rows. */
    private static final float PARALLAX_FACTOR = 1.9f;
    // Bar heights in dp; the layouts' action_bar and the tab strip of bigactionbar have these.
    private static final int ACTION_BAR_DP = 56;
    private static final int TAB_STRIP_DP = 44;
    private static final int LIST_GAP_DP = 5;

    private final ParallaxListView listView;
    private View headerView;
    private AbsListView.OnScrollListener listener;

    public LayoutHelper(Context context, AttributeSet attrs, ParallaxListView listView) {
        this.listView = listView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View header) {
        headerView = header;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        listener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headerView != null && firstVisibleItem == 0 && listView.getChildAt(0) == headerView)
            headerView.setTranslationY(-headerView.getTop() / PARALLAX_FACTOR);
        if (listener != null)
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null)
            listener.onScrollStateChanged(view, scrollState);
    }

    /**
     * Height in px of the bar over the top of a category's list: the action bar, and for the tabbed
     * categories (payamak, all news, multimedia) the tab strip too. withGap adds the gap kept
     * between the bar and the first row.
     */
    public static int getActionBarHeight(boolean withGap, int category) {
        Resources res = AppContext.getInstance().getResources();
        int dp = ACTION_BAR_DP;
        if (category == res.getInteger(R.integer.category_payamak)
                || category == res.getInteger(R.integer.category_all_news)
                || category == res.getInteger(R.integer.category_multimedia))
            dp += TAB_STRIP_DP;
        if (withGap)
            dp += LIST_GAP_DP;
        return (int) (dp * AppContext.getDensity());
    }

    /** Top padding in px that keeps a list's first row out from under the category's bar. */
    public static int getTopPadding(boolean withGap, int category) {
        return getActionBarHeight(withGap, category);
    }
}
