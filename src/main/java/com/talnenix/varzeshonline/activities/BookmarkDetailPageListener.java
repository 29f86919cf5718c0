package com.talnenix.varzeshonline.activities;

import android.support.v4.view.ViewPager;

import com.talnenix.varzeshonline.assistance.NewsHelper;

/**
 * Loads the bookmark detail for the newly selected page. Both scroll callbacks are left empty.
 */
final class BookmarkDetailPageListener implements ViewPager.OnPageChangeListener {

    final BookmarkDetail_FragmentActivity activity;

    BookmarkDetailPageListener(BookmarkDetail_FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Unused
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Unused
    }

    @Override
    public final void onPageSelected(int position) {
        try {
            String keyId = activity.pagerAdapter.baseKey;

            if (position != activity.pagerAdapter.pageCount) {
                // The page at position shows keys[position] (BookmarkPagerAdapter.getItem); the
                // starting page shows baseKey.
                keyId = (String) activity.keys.get(position);
            }

            // A null key or a key of "0" asks the server for the next id instead, by this page's
            // place (getItem last built a neighbour page).
            activity.pagerAdapter.currentPosition = position;
            if (keyId == null) {
                BookmarkDetail_FragmentActivity.startBackgroundTask(activity);
            } else if (keyId.contentEquals("0")) {
                BookmarkDetail_FragmentActivity.startBackgroundTask(activity);
            } else {
                activity.key = keyId;
                // Loading runs off the calling thread.
                NewsHelper.startNewThread(new BookmarkDetailLoadNextTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
