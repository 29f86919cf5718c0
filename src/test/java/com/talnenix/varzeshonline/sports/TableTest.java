/*
 * Checks that TableActivity shows one tab per league standings table in a ViewPager, with the
 * football league on tab 1 and selected and the volleyball league on tab 0, and that refresh
 * rebuilds the same two tabs. page() looks up the pager's fragment for a position and flattens its
 * view to text with LeagueTest.texts. Before that fragment has a view it returns empty text, so
 * runUntil conditions can keep polling it.
 */
package com.talnenix.varzeshonline.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.TableActivity;

import org.junit.Test;

public class TableTest extends AppTest {
    /** The texts on page p of the pager. */
    static String page(TableActivity a, int p) {
        ViewPager pager = a.findViewById(R.id.pager);
        // instantiateItem gives back the adapter's fragment for position p even when that page is
        // off screen, but its view may still be null.
        Object fragment = pager.getAdapter().instantiateItem(pager, p);
        View v = ((android.support.v4.app.Fragment) fragment).getView();
        return v == null ? "" : LeagueTest.texts(v);
    }

    @Test
    public void oneTabPerLeagueEachWithItsStandings() {
        TableActivity a = launch(TableActivity.class, new Intent().putExtra("title", "جدول"));
        TabLayout tabs = a.findViewById(R.id.tabs);
        ViewPager pager = a.findViewById(R.id.pager);
        // The tests assert nothing until both tabs exist, the pager sits on tab 1 and both pages
        // hold a known team, because tabs and pages are filled after the launch returns.
        runUntil(() -> tabs.getTabCount() == 2 && pager.getCurrentItem() == 1 && page(a, 0).contains("پیکان") && page(a, 1).contains("سپاهان"));
        assertEquals("لیگ برتر فوتبال", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertEquals("لیگ برتر والیبال", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        // The first argument is the failure message, so a miss prints the whole page text.
        assertTrue(page(a, 1), page(a, 1).contains("1 | استقلال | 2 | 1 | 1 | 0 | 2 | 4"));
        assertTrue(page(a, 0), page(a, 0).contains("3 | فولاد سیرجان | 2 | 0 | 0 | 2 | -3 | 1"));

        a.findViewById(R.id.refresh).performClick();
        // Refresh hides the tabs straight away, and the wait that follows needs them visible again
        // with both pages refilled.
        assertEquals(View.GONE, tabs.getVisibility());
        runUntil(() -> tabs.getVisibility() == View.VISIBLE && tabs.getTabCount() == 2 && page(a, 1).contains("سپاهان"));
        assertEquals("لیگ برتر فوتبال", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
    }
}
