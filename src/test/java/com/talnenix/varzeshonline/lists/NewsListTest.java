/*
 * Robolectric tests of the news list screen. Each test opens a home tile through openTile, waits
 * with idsOnceShown or shows until the list holds the expected ids, and then acts as a user would:
 * pulling to refresh, scrolling, choosing drawer sorts and tabs, and tapping ads and rows. The
 * tests change the shared server's items and the "com.talnenix.latestnews" preferences before or
 * during a run, then check the ids shown, the intents started, toasts and stored news. The
 * expected ids come from the server's seed data; for example, category 4 starts as 107, 106, 105.
 */
package com.talnenix.varzeshonline.lists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.activities.NewsListActivity;
import com.talnenix.varzeshonline.activities.StyleActivity;
import com.talnenix.varzeshonline.adapters.CommentListAdapter;
import com.talnenix.varzeshonline.adapters.NewsListAdapter;
import com.talnenix.varzeshonline.assistance.ParallaxListView;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.PostCategory;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsListTest extends Lists {
    @Test
    public void tilePagesOnScrollAndRefreshReplaces() {
        // Adds ids 1000 to 1011 to category 4. All are newer than the seeded 107, 106 and 105, so
        // category 4 now holds 15 items.
        addItems(4, 12);
        NewsListActivity a = (NewsListActivity) openTile("فوتبال جهان");
        ListView list = a.findViewById(R.id.list);
        // A page is 10 rows, so the first page runs from 1011 down to 1002.
        assertEquals(List.of(1011, 1010, 1009), idsOnceShown(list, 10).subList(0, 3));
        // Id 2000 is higher than every other id, so after the reload it heads page 0.
        server.items().add(new java.util.HashMap<>(Map.of("id", 2000, "cat", 4, "title", "تازه")));
        pull(a.findViewById(R.id.swipe_container));
        // The refresh drops the adapter at once, so the list is empty until the reload arrives.
        assertNull(list.getAdapter());
        List<Integer> page0 = idsOnceShown(list, 10);
        assertEquals(Integer.valueOf(2000), page0.get(0));

        // Dragging to the last row asks for the next page. That page is appended after page 0: 12
        // added plus 3 seeded plus 2000 makes 16 rows, with page 0 unchanged at the top.
        scrollToEnd(list);
        assertEquals(page0, idsOnceShown(list, 16).subList(0, 10));
        server.items().add(new java.util.HashMap<>(Map.of("id", 2001, "cat", 4, "title", "تازه‌تر")));
        // The refresh button also starts over at page 0, so the count falls back to 10, with 2001
        // above 2000.
        a.findViewById(R.id.refresh).performClick();
        assertEquals(List.of(2001, 2000), idsOnceShown(list, 10).subList(0, 2));
    }

    @Test
    public void drawerSortsReloadInTheirOrderAndBackUndoesThem() {
        // These visit and mood values put 105 first for drawer tag 4 and 106 first for tag 6 in
        // the expected orders below.
        server.items().stream().filter(it -> num(it, "id") == 105).findFirst().get().put("visits", 9999);
        server.items().stream().filter(it -> num(it, "id") == 106).findFirst().get().put("moods", new java.util.ArrayList<>(List.of(50, 0, 0, 0, 0)));
        NewsListActivity a = (NewsListActivity) openTile("فوتبال جهان");
        ListView list = a.findViewById(R.id.list);
        assertEquals(List.of(107, 106, 105), idsOnceShown(list, 3));
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        // Each entry is a drawer row tag followed by the three ids expected after choosing it. Tag
        // 5, for example, gives 107, 106, 105, the same order as the unsorted list.
        int[][] sorts = {{4, 105, 107, 106}, {5, 107, 106, 105}, {6, 106, 107, 105}, {7, 107, 105, 106}};
        for (int[] s : sorts) {
            // Builds each drawer row to read its tag and clicks the row that matches. There is no
            // break, so every row with that tag is clicked.
            for (int p = 0; p < drawer.getAdapter().getCount(); p++) {
                android.view.View row = drawer.getAdapter().getView(p, null, drawer);
                if (Integer.valueOf(s[0]).equals(row.getTag()))
                    drawer.performItemClick(row, p, p);
            }
            // shows also waits for the next-page load, so the next sort does not race it.
            shows(list, List.of(s[1], s[2], s[3]));
        }
        // After four sorts, one back press returns straight to the plain order without finishing
        // the screen; only the second back press finishes it.
        a.onBackPressed();
        shows(list, List.of(107, 106, 105));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shekarestanTabsAndSubjectsFilterThePosts() {
        NewsListActivity a = (NewsListActivity) openTile("شکرستان");
        ListView list = a.findViewById(R.id.list);
        assertEquals(List.of(118, 117, 116), idsOnceShown(list, 3));
        // On this tile the tabs reorder and filter the same three posts. The mahboobtarin tab
        // gives 117, 116, 118, and dastchin keeps only 117.
        tab(a, R.id.shekarestan_mahboobtarin);
        shows(list, List.of(117, 116, 118));
        tab(a, R.id.shekarestan_dastchin);
        shows(list, List.of(117));
        tab(a, R.id.shekarestan_all);
        shows(list, List.of(118, 117, 116));
        // Waits for all three post categories to be stored, so the subjects dialog lists all of
        // them.
        runUntil(() -> PostCategory.getAll().size() == 3);
        tab(a, R.id.shekarestan_mozooaat);
        // The mozooaat tab opens a dialog of subjects instead of reloading. Choosing the first
        // subject narrows the list to 116.
        AlertDialog subjects = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, subjects.getListView().getAdapter().getCount());
        shadowOf(subjects).clickOnItem(0);
        shows(list, List.of(116));
        assertEquals("شکرستان(طنز)", ((TextView) a.findViewById(R.id.action_bar).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void allNewsTabsSortByVisitsAndComments() {
        NewsListActivity a = (NewsListActivity) openTile("همه اخبار");
        ListView list = a.findViewById(R.id.list);
        // Here the same tab ids sort a 10-row page rather than filter it. runUntil checks only the
        // top three rows and that the count stays at 10.
        assertEquals(List.of(103, 115, 114), idsOnceShown(list, 10).subList(0, 3));
        tab(a, R.id.shekarestan_mozooaat);
        runUntil(() -> rows(list) != null && rows(list).getCount() == 10 && rows(list).getItemIds().subList(0, 3).equals(List.of(103, 107, 106)));
        tab(a, R.id.shekarestan_mahboobtarin);
        runUntil(() -> rows(list) != null && rows(list).getCount() == 10 && rows(list).getItemIds().subList(0, 3).equals(List.of(101, 107, 103)));
        tab(a, R.id.shekarestan_all);
        runUntil(() -> rows(list) != null && rows(list).getCount() == 10 && rows(list).getItemIds().subList(0, 3).equals(List.of(103, 115, 114)));
    }

    /**
     * Clicks the parent of the view with that id, not the view itself.
     */
    static void tab(NewsListActivity a, int id) {
        ((android.view.View) a.findViewById(id).getParent()).performClick();
    }

    @Test
    public void adsOpenTheirTargetAndReportTheClick() {
        NewsListActivity a = (NewsListActivity) openTile("فوتبال ایران");
        ParallaxListView list = a.findViewById(R.id.list);
        // The category has an ad row with id -200 as its third row, among four news items.
        assertEquals(List.of(103, 104, -200, 102, 101), idsOnceShown(list, 5));
        // The header image appears only after the list loads, so the test waits for it before
        // tapping.
        runUntil(() -> list.getHeaderView().findViewById(R.id.imagetop) != null);
        list.getHeaderView().findViewById(R.id.imagetop).performClick();
        // The header ad opens a web address for ad 1, and the click later appears in the server
        // counts as adclick:1.
        assertEquals("http://localhost:8765/web/ad/1", shadowOf(a).getNextStartedActivity().getDataString());
        runUntil(() -> server.counts().containsKey("adclick:1"));

        // list.getAdapter() wraps the header views, so the ad row's position is the header count
        // plus 2; it is passed with its id, -200.
        int row = list.getHeaderViewsCount() + 2;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, -200);
        assertEquals("http://localhost:8765/web/ad/3", shadowOf(a).getNextStartedActivity().getDataString());
        runUntil(() -> server.counts().containsKey("adclick:3"));

        NewsListActivity all = (NewsListActivity) openTile("همه اخبار");
        ParallaxListView allList = all.findViewById(R.id.list);
        // The all-news header ad points at article 112, so tapping it opens NewsDetailActivity
        // with key "112" instead of a web page, and it is still counted as adclick:2.
        runUntil(() -> allList.getHeaderView() != null && allList.getHeaderView().findViewById(R.id.imagetop) != null);
        allList.getHeaderView().findViewById(R.id.imagetop).performClick();
        Intent article = shadowOf(all).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("112", article.getStringExtra("key"));
        runUntil(() -> server.counts().containsKey("adclick:2"));
    }

    @Test
    public void rowTapOpensTheStyleChoiceFirstThenTheArticle() {
        NewsListActivity a = (NewsListActivity) openTile("فوتبال جهان");
        ListView list = a.findViewById(R.id.list);
        shows(list, List.of(107, 106, 105));
        // Position 1 is row 106. With no "WebView" preference set, the tap opens StyleActivity
        // first.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent style = shadowOf(a).getNextStartedActivity();
        assertEquals(StyleActivity.class.getName(), style.getComponent().getClassName());
        // After "WebView" is stored as 1, the same tap opens the article directly.
        a.getSharedPreferences("com.talnenix.latestnews", 0).edit().putInt("WebView", 1).commit();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // Both intents carry the same key, category, position and the full id list, so either
        // screen can page through the list.
        for (Intent i : new Intent[]{style, article}) {
            assertEquals("106", i.getStringExtra("key"));
            assertEquals("4", i.getStringExtra("category"));
            assertEquals(1, i.getIntExtra("position", -1));
            assertEquals(List.of(107, 106, 105), i.getIntegerArrayListExtra("keys"));
        }
    }

    @Test
    public void anEmptyListSaysSoAndOfflineTheListComesFromStoredNews() {
        // With every category 5 item removed from the server, that tile's list ends up empty and
        // shows the NoNews toast.
        server.items().removeIf(it -> num(it, "cat") == 5);
        NewsListActivity empty = (NewsListActivity) openTile("والیبال");
        shows(empty.findViewById(R.id.list), List.of());
        assertEquals(empty.getString(R.string.NoNews), ShadowToast.getTextOfLatestToast());

        NewsListActivity a = (NewsListActivity) openTile("فوتبال جهان");
        ListView list = a.findViewById(R.id.list);
        shows(list, List.of(107, 106, 105));
        // Stops the server, so the refresh below can only fall back to the news already stored.
        server.stop();
        server = null;
        a.findViewById(R.id.refresh).performClick();
        // The refresh clears the adapter first, as it does when the server is up.
        assertNull(list.getAdapter());
        // The three ids fetched earlier were stored. The list must then show exactly the stored
        // category 4 ids, newest first.
        assertTrue(storedIds(4).containsAll(List.of(107, 106, 105)));
        shows(list, storedIds(4));
    }

    @Test
    public void withoutBodiesListsShowTheServersItemsAndABookmarkFetchesTheBody() {
        // Only the server holds this body. With "havebody" set to false, the list still shows the
        // server's rows, and bookmarking 101 fetches the body and stores it.
        server.items().stream().filter(it -> num(it, "id") == 101).findFirst().get().put("body", "<p>متن کامل از سرور</p>");
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("com.talnenix.latestnews", 0).edit().putBoolean("havebody", false).commit();
        NewsListActivity a = (NewsListActivity) openTile("فوتبال ایران");
        ListView list = a.findViewById(R.id.list);
        shows(list, List.of(103, 104, -200, 102, 101));
        // The header count plus 4 is the fifth row, item 101. Its bookmark button is tapped.
        list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, list).findViewById(R.id.bookmark_layout).performClick();
        NewsItem q = new NewsItem();
        q.newsId = 101;
        runUntil(() -> NewsItem.isBookmarked("101") && "<p>متن کامل از سرور</p>".equals(q.findById().body));
        // The photo wall still loads its three photos with "havebody" off.
        assertEquals(List.of(115, 114, 113), PhotoWallTest.photos(openTile("عکاسخونه").findViewById(R.id.grid_view), 3));
    }

    @Test
    public void peopleTalkMultimediaHotAndSelectedTilesShowTheirRows() {
        NewsListActivity words = (NewsListActivity) openTile("حرف مردم");
        ListView list = words.findViewById(R.id.list);
        // This tile uses CommentListAdapter with an ad at position 1. Tapping the comment at
        // position 2 starts nothing, while tapping the ad opens ad 4.
        shows(list, List.of(121, -200, 120, 119));
        assertTrue(rows(list) instanceof CommentListAdapter);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertNull(shadowOf(words).getNextStartedActivity());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("http://localhost:8765/web/ad/4", shadowOf(words).getNextStartedActivity().getDataString());
        runUntil(() -> server.counts().containsKey("adclick:4"));

        NewsListActivity media = (NewsListActivity) openTile("چندرسانه‌ای");
        ListView mediaList = media.findViewById(R.id.list);
        shows(mediaList, List.of(112, 111));
        assertTrue(rows(mediaList) instanceof NewsListAdapter);
        // The last two tiles are checked only for their rows and order.
        shows(openTile("داغ‌ترین‌ها").findViewById(R.id.list), List.of(103, 109, 107, 104));
        shows(openTile("دستچین").findViewById(R.id.list), List.of(110, 106, 102));
    }
}
