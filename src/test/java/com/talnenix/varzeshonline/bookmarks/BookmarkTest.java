/*
 * Tests bookmark storage and the bookmark screens. Rows are saved straight into NewsItem records,
 * then bookmarked through markBookmark, the notification receiver or the on-screen toggles, and
 * read back through isBookmarked and the list screens. titles renders every adapter row and takes
 * its title text without right-to-left marks or surrounding spaces, so assertions can compare
 * plain strings. visits reads the server's per-id counter under visit: keys, which lets the pager
 * tests check which pages were reported. Other test classes reuse these static helpers.
 */
package com.talnenix.varzeshonline.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.BookmarkActivity;
import com.talnenix.varzeshonline.activities.BookmarkDetail_FragmentActivity;
import com.talnenix.varzeshonline.activities.BookmarkForAllActivity;
import com.talnenix.varzeshonline.activities.BookmarkForPeopleTalkActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.article.ArticleTest;
import com.talnenix.varzeshonline.broadcast.NewsReceiverBroadCast;
import com.talnenix.varzeshonline.storage.NewsItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookmarkTest extends AppTest {
    /** A row as a news list stores it (no body). */
    static void row(int id, int category, String title, String body, int dastchin, int hot, int video) {
        // Category goes into subjectId and the three flags are 0 or 1. Every row gets the same
        // publish time and the test server's gray image, so only id, title, body and flags vary.
        NewsItem n = new NewsItem();
        n.newsId = id;
        n.subjectId = category;
        n.title = title;
        n.body = body;
        n.isDastchin = dastchin;
        n.isHot = hot;
        n.isVideo = video;
        n.publishTime = "۱۴:۰۰";
        n.img1Url = "http://localhost:8765/img/gray.png";
        n.save();
    }

    static NewsItem stored(int id) {
        // Lookup is by newsId alone. A fresh query object on each call makes runUntil polls see
        // rows written in the background.
        NewsItem q = new NewsItem();
        q.newsId = id;
        return q.findById();
    }

    static void bookmarkFromNotification(int id) {
        Intent i = new Intent("akharinkhabar.news.bookmark").putExtra("newsid", String.valueOf(id));
        // The receiver is called directly with the bookmark action and the id as a string extra,
        // without a system broadcast, so its toast and database write happen at once.
        new NewsReceiverBroadCast().onReceive(AppContext.getInstance(), i);
    }

    /** The titles the list shows, row by row. */
    static List<String> titles(Activity a) {
        ListView list = a.findViewById(R.id.list_bookmark);
        List<String> titles = new ArrayList<>();
        // A null adapter before loading yields an empty list. Each row is built with a null
        // convertView, so no recycled view mixes in another row's text.
        for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++)
            titles.add(((TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.title)).getText().toString().replace("\u200f", "").trim());
        return titles;
    }

    @Test
    public void notificationBookmarkIsListedAndTheRowTogglesItFetchingTheMissingBody() {
        row(105, 4, "رئال مادرید صدرنشین لالیگا شد", "", 0, 0, 0);
        bookmarkFromNotification(105);
        assertEquals(AppContext.getInstance().getString(R.string.bookmark_success), ShadowToast.getTextOfLatestToast());
        assertTrue(NewsItem.isBookmarked("105"));
        BookmarkActivity a = launch(BookmarkActivity.class, new Intent());
        assertEquals(java.util.Arrays.asList("رئال مادرید صدرنشین لالیگا شد"), titles(a));
        ListView list = a.findViewById(R.id.list_bookmark);
        // Row views exist only after layout, so the test waits for a child before finding its
        // toggle.
        runUntil(() -> list.getChildCount() > 0);
        View toggle = list.getChildAt(0).findViewById(R.id.bookmark_layout);
        toggle.performClick();
        assertFalse(NewsItem.isBookmarked("105"));
        toggle.performClick();
        // Row 105 was saved with an empty body, so bookmarking it again fetches the article. The
        // test waits until the fetched text is stored before checking the flag.
        runUntil(() -> stored(105).body != null && stored(105).body.contains("رئال مادرید با پیروزی خانگی"));
        assertTrue(NewsItem.isBookmarked("105"));
    }

    @Test
    public void theArticleBookmarkIconTogglesTheStoredFlag() {
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent().putExtra("key", "101").putExtra("category", "3"));
        runUntil(() -> stored(101).body != null);
        ImageView icon = a.findViewById(R.id.btnbookmark_news);
        a.findViewById(R.id.bookmark_layout).performClick();
        assertTrue(NewsItem.isBookmarked("101"));
        // The bookmark time is stored as epoch milliseconds in a string; the check only asks that
        // it falls within the last minute.
        assertTrue(Long.parseLong(stored(101).savedBookmarkTime) > System.currentTimeMillis() - 60000);
        // A bookmarked article's icon is tinted red with an SRC_ATOP color filter.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        a.findViewById(R.id.bookmark_layout).performClick();
        assertFalse(NewsItem.isBookmarked("101"));
    }

    static void bookmarkAll(int... ids) {
        for (int id : ids) {
            NewsItem n = new NewsItem();
            // With isBookmark set to 1 the call bookmarks the id. The pager test later makes the
            // same call on an item left without the flag, after which the article no longer opens
            // from the list.
            n.isBookmark = 1;
            n.markBookmark(id, null);
        }
    }

    static <T extends Activity> List<String> listed(Class<T> type, int category) {
        // The Category int extra picks which of the screen's filters the listed rows come from.
        return titles(launch(type, new Intent().putExtra("Category", category)));
    }

    @Test
    public void eachBookmarkScreenListsItsCategory() {
        launch(BookmarkActivity.class, new Intent());
        // With nothing bookmarked yet, the screen shows the empty-list toast.
        assertEquals(AppContext.getInstance().getString(R.string.bookmark_no_news), ShadowToast.getTextOfLatestToast());
        row(101, 3, "خبر", "<p>متن</p>", 0, 0, 0);
        row(102, 3, "دستچین", "<p>متن</p>", 1, 0, 0);
        row(104, 3, "داغ", "<p>متن</p>", 0, 1, 0);
        row(111, 43, "ویدیو", "<p>متن</p>", 0, 0, 1);
        row(113, 28, "عکس", "", 0, 0, 0);
        row(117, 31, "پست", "متن پست", 0, 0, 0);
        row(120, 1000000, "", "حرف مردم", 0, 0, 0);
        bookmarkAll(101, 102, 104, 111, 113, 117, 120);
        // For the seven bookmarked rows: -2 lists all 7, 0 lists only the hot row, -1 lists 5, and
        // 220 lists only the dastchin row. BookmarkForAllActivity lists category 28 or 43 alone.
        // BookmarkForPeopleTalkActivity shows the post body in the title view, and it lists the
        // untitled row 120 under 1000000.
        assertEquals(7, listed(BookmarkActivity.class, -2).size());
        assertEquals(Arrays.asList("داغ"), listed(BookmarkActivity.class, 0));
        assertEquals(5, listed(BookmarkActivity.class, -1).size());
        assertEquals(Arrays.asList("دستچین"), listed(BookmarkActivity.class, 220));
        assertEquals(Arrays.asList("عکس"), listed(BookmarkForAllActivity.class, 28));
        assertEquals(Arrays.asList("ویدیو"), listed(BookmarkForAllActivity.class, 43));
        assertEquals(Arrays.asList("متن پست"), listed(BookmarkForPeopleTalkActivity.class, 31));
        assertEquals(1, listed(BookmarkForPeopleTalkActivity.class, 1000000).size());
    }

    static void search(Activity a, String query) {
        // Opens the search bar, types the query and presses the search button, in that order.
        a.findViewById(R.id.search).performClick();
        ((EditText) a.findViewById(R.id.searchtext)).setText(query);
        a.findViewById(R.id.searchbtn).performClick();
    }

    @Test
    public void searchMatchesBothFormsOfYehAndBackRestoresTheList() {
        row(101, 3, "پیروزی پرسپولیس", "<p>متن</p>", 0, 0, 0);
        row(108, 5, "پيروزي پيکان", "<p>متن</p>", 0, 0, 0);
        row(105, 4, "رئال مادرید", "<p>متن</p>", 0, 0, 0);
        row(117, 31, "پست", "آرزوی پيروزي", 0, 0, 0);
        bookmarkAll(101, 108, 105, 117);
        BookmarkActivity a = launch(BookmarkActivity.class, new Intent());
        // Row 101 spells the query with one form of yeh, and row 108 and post 117 use the other
        // form, so all three match and 105 does not. On the people-talk screen for category 31,
        // only 117 matches.
        search(a, "پیروزی");
        assertEquals(3, titles(a).size());
        assertFalse(titles(a).contains("رئال مادرید"));
        BookmarkForPeopleTalkActivity p = launch(BookmarkForPeopleTalkActivity.class, new Intent().putExtra("Category", 31));
        search(p, "پیروزی");
        assertEquals(1, titles(p).size());
        // Back while search results are shown restores the full list of 4 and keeps the activity
        // open.
        a.onBackPressed();
        assertEquals(4, titles(a).size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void dismissUnbookmarksRefreshReloadsAndATapOpensThePager() {
        row(101, 3, "اول", "<p>متن</p>", 0, 0, 0);
        row(102, 3, "دوم", "<p>متن</p>", 0, 0, 0);
        bookmarkAll(101, 102);
        BookmarkActivity a = launch(BookmarkActivity.class, new Intent());
        ListView list = a.findViewById(R.id.list_bookmark);
        runUntil(() -> list.getChildCount() == 2);
        String first = titles(a).get(0);
        // the swipe's end: the dismiss callback the list's undo adapter was given
        BaseAdapterDecorator shown = (BaseAdapterDecorator) list.getAdapter();
        ((TimedUndoAdapter) shown.getDecoratedBaseAdapter()).onDismiss(list, new int[] {0});
        assertEquals(1, titles(a).size());
        // Row order is not fixed, so the dismissed title is mapped back to its id before checking.
        assertFalse(NewsItem.isBookmarked(first.equals("اول") ? "101" : "102"));

        row(103, 3, "سوم", "<p>متن</p>", 0, 0, 0);
        bookmarkAll(103);
        a.findViewById(R.id.refresh).performClick();
        // Refresh rereads the stored bookmarks: one row is left after the dismiss and 103 is
        // added, giving 2.
        assertEquals(2, titles(a).size());

        runUntil(() -> list.getChildCount() == 2);
        // Tapping position 1 starts the bookmark pager with position 1, the list's keys, and key
        // set to the entry at that position.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(BookmarkDetail_FragmentActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", -1));
        assertEquals(pager.getStringArrayListExtra("keys").get(1), pager.getStringExtra("key"));

        NewsItem n = new NewsItem();
        n.markBookmark(Integer.parseInt(pager.getStringExtra("key")), null);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Once the tapped id is unbookmarked, the same tap shows this removal toast instead of
        // opening the pager.
        assertEquals("این خبر از لیست بوکمارک ها حذف شده و قابل مشاهده نیست", ShadowToast.getTextOfLatestToast());
    }

    static int visits(String id) {
        Integer n = server.counts().get("visit:" + id);
        // An id the server never counted has no entry in the map, which counts as zero visits.
        return n == null ? 0 : n;
    }

    @Test
    public void thePagerShowsTheTappedBookmarkAndReportsEachPageItMovesTo() {
        row(101, 3, "اول", "<p>متن اول</p>", 0, 0, 0);
        row(102, 3, "دوم", "<p>متن دوم</p>", 0, 0, 0);
        row(103, 3, "سوم", "<p>متن سوم</p>", 0, 0, 0);
        bookmarkAll(101, 102, 103);
        BookmarkActivity list = launch(BookmarkActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.list_bookmark);
        runUntil(() -> rows.getChildCount() == 3);
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        BookmarkDetail_FragmentActivity a = (BookmarkDetail_FragmentActivity) follow(list);
        List<String> keys = a.getIntent().getStringArrayListExtra("keys");
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // Opening at position 1 must end with page 1 reported twice and pages 0 and 2 once each.
        // Each later move adds one report for the page moved to: 2 then reaches 2, and 1 reaches
        // 3.
        runUntil(() -> visits(keys.get(0)) == 1 && visits(keys.get(1)) == 2 && visits(keys.get(2)) == 1);

        pager.setCurrentItem(2);
        runUntil(() -> visits(keys.get(2)) == 2);
        pager.setCurrentItem(1);
        runUntil(() -> visits(keys.get(1)) == 3);

        a.findViewById(R.id.action_button).performClick();
        // The detail pager's action button opens a dialog, which the comment tests fill in.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownKeysAreAskedForByTheirPlaceAfterTheBaseKey() {
        Intent i = new Intent().putExtra("key", "104").putExtra("category", "3").putExtra("position", 0)
                .putStringArrayListExtra("keys", new ArrayList<>(Arrays.asList("104", "0", "0")));
        BookmarkDetail_FragmentActivity a = launch(BookmarkDetail_FragmentActivity.class, i);
        ViewPager pager = a.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // page 1 is fetched as the item after 104 in its category, and the move reports it
        runUntil(() -> visits("103") == 2 && stored(103).title != null);
        // The fetched title is the one the server holds for 103, now stored locally.
        assertEquals("اعلام فهرست تیم ملی برای اردوی آماده‌سازی", stored(103).title);
    }
}
