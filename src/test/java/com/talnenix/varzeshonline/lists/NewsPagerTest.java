/*
 * Tests the article pager that is reached after the category 4 list has stored its first 10 items.
 * visited() requires both a server visit count and a local UserProfile entry for the id.
 * shownTitle looks up the fragment whose "itemNo" argument matches the page and reads its title
 * once its view exists.
 */
package com.talnenix.varzeshonline.lists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailPagerActivity;
import com.talnenix.varzeshonline.storage.UserProfile;

import org.junit.Test;

public class NewsPagerTest extends Lists {
    static boolean visited(int id) {
        return server.counts().containsKey("visit:" + id) && UserProfile.exists(id);
    }

    static String shownTitle(NewsDetailPagerActivity p, int page) {
        for (Fragment f : p.getSupportFragmentManager().getFragments())
            if (String.valueOf(page).equals(f.getArguments().getString("itemNo")) && f.getView() != null)
                return ((TextView) f.getView().findViewById(R.id.Title)).getText().toString().trim();
        return null;
    }

    @Test
    public void pagerPagesOverStoredIdsAndFetchesAMissingOne() {
        addItems(4, 12);
        // Loads and stores the first page, 1011 down to 1002, which the pager pages over.
        idsOnceShown(openTile("فوتبال جهان").findViewById(R.id.list), 10);
        NewsDetailPagerActivity p = launch(NewsDetailPagerActivity.class,
                new Intent().putExtra("key", "1011").putExtra("category", "4").putExtra("listitempositio", "0"));
        runUntil(() -> visited(1011) && String.valueOf(shownTitle(p, 0)).endsWith("خبر 11"));
        ViewPager pager = p.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        runUntil(() -> visited(1010) && String.valueOf(shownTitle(p, 1)).endsWith("خبر 10"));
        // Page 10 is 1001, which is not on the stored first page, so the pager has to fetch it.
        pager.setCurrentItem(10);
        runUntil(() -> visited(1001) && String.valueOf(shownTitle(p, 10)).endsWith("خبر 1"));
        ((android.view.ViewGroup) pager.getParent()).getChildAt(1).findViewById(R.id.btnShare).performClick(); // the bar's, not a page's
        Intent share = shadowOf(p).getNextStartedActivity();
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("خبر 11\n"));
    }
}
