package com.talnenix.varzeshonline.lists;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsListActivity;
import com.talnenix.varzeshonline.adapters.BaseListAdapter;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the list tests share: opening a home tile as a user does, and reading a list. */
abstract class Lists extends AppTest {
    /** Starts the home screen, taps the tile with this title and returns the screen the tap starts. */
    static Activity openTile(String title) {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        android.view.ViewGroup grid = home.findViewById(R.id.grid);
        runUntil(() -> grid.getChildCount() > 0);
        Adapter tiles;
        try { // the grid keeps its adapter in a field without a getter
            java.lang.reflect.Field f = grid.getClass().getDeclaredField("adapter");
            f.setAccessible(true);
            tiles = (Adapter) f.get(grid);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < tiles.getCount(); i++) {
            View tile = tiles.getView(i, null, grid);
            if (((TextView) tile.findViewById(R.id.myImageViewText)).getText().toString().contains(title)) {
                View image = tile.findViewById(R.id.imageView4);
                (image.getVisibility() == View.VISIBLE ? image : tile.findViewById(R.id.flipper)).performClick();
                return follow(home);
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** The list's own adapter (unwrapped from the header adapter), or null. */
    static BaseListAdapter rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return (BaseListAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** The ids the list shows, in order, once it shows n rows. */
    static List<Integer> idsOnceShown(AdapterView<?> list, int n) {
        runUntil(() -> rows(list) != null && rows(list).getCount() == n);
        settle(list);
        return rows(list).getItemIds();
    }

    /**
     * Waits until a news list shows exactly these ids and no page load runs, the next page's too (a short list asks
     * for it at once, and a tap during that load races it).
     */
    static void shows(AdapterView<?> list, List<Integer> ids) {
        try {
            runUntil(() -> rows(list) != null && rows(list).getItemIds().equals(ids) && !NewsListActivity.loading);
        } catch (AssertionError e) {
            throw new AssertionError("list shows " + (rows(list) == null ? null : rows(list).getItemIds()) + ", not " + ids);
        }
        settle(list);
    }

    private static void settle(AdapterView<?> list) {
        if (list.getContext() instanceof NewsListActivity) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            runUntil(() -> ReflectionHelpers.<android.os.AsyncTask<?, ?, ?>>getField(list.getContext(), "loadTask").getStatus() == android.os.AsyncTask.Status.FINISHED);
        }
    }

    static int num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** Ids of the news the app has stored for a category, newest first. */
    static List<Integer> storedIds(int cat) {
        com.talnenix.varzeshonline.storage.NewsItem q = new com.talnenix.varzeshonline.storage.NewsItem();
        q.subjectId = cat;
        List<Integer> ids = new ArrayList<>();
        for (com.talnenix.varzeshonline.storage.NewsItem n : q.getBySubject()) ids.add(n.newsId);
        return ids;
    }

    /** Adds n news items of a category to the server, newer than all it holds. */
    static void addItems(int cat, int n) {
        int id = 1000;
        for (int k = 0; k < n; k++)
            server.items().add(new java.util.HashMap<>(Map.of("id", id + k, "cat", cat, "title", "خبر " + k, "src", 2, "srcTitle", "منبع دو", "visits", k)));
    }

    /** Pulls the list down to refresh it (the listener the screen registered on its SwipeRefreshLayout). */
    static void pull(View swipe) {
        try {
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags a list or grid up with a finger until its last row shows, as a user scrolls to the end. */
    static void scrollToEnd(android.widget.AdapterView<?> list) {
        for (int k = 0; k < 20 && list.getLastVisiblePosition() < list.getCount() - 1; k++) {
            long t = android.os.SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f, y = list.getHeight() - 10;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int m = 1; m <= 10; m++)
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + m * 10, android.view.MotionEvent.ACTION_MOVE, x, y - m * (y - 10) / 10, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, 10, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
