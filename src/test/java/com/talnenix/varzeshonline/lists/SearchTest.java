/*
 * Drives SearchActivity through Robolectric from three entry points: the home screen's search
 * button, a post list's search button, and a direct launch. Each test types a query and presses
 * the search button through the static search helper. It then reads the list's adapter to check
 * the row type, which ids show, and how paging appends rows. The home test also checks that a
 * result is stored locally and that tapping a row opens the article, and the last test covers
 * empty text and a lost network.
 */
package com.talnenix.varzeshonline.lists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.activities.SearchActivity;
import com.talnenix.varzeshonline.adapters.CommentListAdapter;
import com.talnenix.varzeshonline.adapters.NewsListAdapter3;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends Lists {
    /**
     * Sets the text before clicking, since the click handler is what reads the EditText, and
     * returns the same activity so the call can wrap follow or launch.
     */
    static SearchActivity search(SearchActivity s, String text) {
        ((EditText) s.findViewById(R.id.edit)).setText(text);
        s.findViewById(R.id.btnSearch).performClick();
        return s;
    }

    @Test
    public void homeSearchShowsStoresAndPagesResultsAndOpensOne() {
        addItems(4, 12);
        HomeActivity home = launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.search).performClick();
        SearchActivity s = search((SearchActivity) follow(home), "خبر");
        ListView list = s.findViewById(R.id.list);
        // Ten rows are awaited before anything else is checked, and the first page starts at the
        // highest id, 1011, counting down.
        List<Integer> page0 = idsOnceShown(list, 10);
        assertEquals(List.of(1011, 1010, 1009), page0.subList(0, 3));
        assertTrue(rows(list) instanceof NewsListAdapter3);
        // A NewsItem carrying only newsId serves as a lookup key, so a matching title from
        // findById shows the result row was written to local storage, not just displayed.
        NewsItem stored = new NewsItem();
        stored.newsId = 1011;
        assertEquals("خبر 11", stored.findById().title);
        // Scrolling to the end loads the next page: twelve rows are then expected, so the second
        // page adds two rows, 1001 and 1000, after the first ten.
        scrollToEnd(list);
        assertEquals(List.of(1001, 1000), idsOnceShown(list, 12).subList(10, 12));

        // Row 0 is id 1011; an article opened from search results carries the category extra
        // "-10".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent article = shadowOf(s).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1011", article.getStringExtra("key"));
        assertEquals("-10", article.getStringExtra("category"));
    }

    @Test
    public void postListSearchShowsPostRowsOfThatCategory() {
        Activity posts = openTile("شکرستان");
        posts.findViewById(R.id.search).performClick();
        SearchActivity s = (SearchActivity) follow(posts);
        // The post list hands its category to the search screen as the "Cat" extra, here "31".
        assertEquals("31", s.getIntent().getStringExtra("Cat"));
        ListView list = s.findViewById(R.id.list);
        search(s, "هواداری");
        // The query matches a single post, id 117, and the post list's search shows it with
        // CommentListAdapter rather than NewsListAdapter3.
        assertEquals(List.of(117), idsOnceShown(list, 1));
        assertTrue(rows(list) instanceof CommentListAdapter);
    }

    @Test
    public void emptyTextFindsNothingAndOfflineSearchWarns() {
        SearchActivity s = search(launch(SearchActivity.class, new Intent()), "");
        // Empty text shows the no_tags view and never sets an adapter on the list.
        runUntil(() -> s.findViewById(R.id.no_tags).getVisibility() == View.VISIBLE);
        assertNull(((ListView) s.findViewById(R.id.list)).getAdapter());

        // With no active network, the next search only shows the network error toast: the list
        // stays without an adapter and no_tags stays visible from the empty search.
        shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(s, "پرسپولیس");
        assertEquals(s.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) s.findViewById(R.id.list)).getAdapter());
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_tags).getVisibility());
    }
}
