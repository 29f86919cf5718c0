/*
 * Tests the popup menu on a news row in the list that opens with 103 first. The test finds the
 * laid-out row whose title is tagged "103", then bookmarks, shares and reloads by that row's
 * source through the popup from menuOf, which taps the row's more icon and returns the newest
 * popup Robolectric recorded.
 */
package com.talnenix.varzeshonline.lists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsListActivity;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RowMenuTest extends Lists {
    @Test
    public void rowMenuBookmarksSharesAndReloadsWithTheSource() {
        NewsListActivity a = (NewsListActivity) openTile("فوتبال ایران");
        ListView list = a.findViewById(R.id.list);
        shows(list, List.of(103, 104, -200, 102, 101));
        View row = null;
        // Scans the laid-out children. A child without a title view gives null, so it never
        // matches "103".
        for (int i = 0; i < list.getChildCount(); i++)
            if ("103".equals(list.getChildAt(i).findViewById(R.id.title) == null ? null : list.getChildAt(i).findViewById(R.id.title).getTag()))
                row = list.getChildAt(i);

        // Reads the bookmark state first, so the toggle check holds whether 103 starts bookmarked
        // or not.
        boolean marked = NewsItem.isBookmarked("103");
        PopupWindow menu = menuOf(row);
        menu.getContentView().findViewById(R.id.bookmark).performClick();
        assertNotEquals(marked, NewsItem.isBookmarked("103"));
        assertFalse(menu.isShowing());

        // Registers one activity for text/plain ACTION_SEND before sharing. The share then starts
        // a chooser that wraps the send intent carrying the row's title.
        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "org.telegram.messenger";
        shareApp.activityInfo.name = "Share";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), shareApp);
        menuOf(row).getContentView().findViewById(R.id.share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("اعلام فهرست تیم ملی"));

        // othernews reloads the list with the items of 103's source: 103, then 101, then the ad
        // row.
        menuOf(row).getContentView().findViewById(R.id.othernews).performClick();
        shows(list, List.of(103, 101, -200));
    }

    static PopupWindow menuOf(View row) {
        row.findViewById(R.id.icmore).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
