/*
 * Tests the photo wall screen for category 28, shown in a StaggeredGridView backed by
 * AkaskhooneAdapter. photos() waits for the grid to hold exactly n items and, on a timeout,
 * reports the ids it shows instead. drawer() clicks the first menu row whose tag matches and fails
 * if none does; opened() takes the next started intent and checks which screen it targets. The
 * tests cover paging, refresh, drawer sorts and back, the photo-loading preference, offline mode,
 * and what each button and tap opens.
 */
package com.talnenix.varzeshonline.lists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.etsy.android.grid.StaggeredGridView;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.AkaskhooneListActivity;
import com.talnenix.varzeshonline.activities.BookmarkForAllActivity;
import com.talnenix.varzeshonline.activities.ContactUsActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.activities.ProfileLoginActivity;
import com.talnenix.varzeshonline.activities.SearchActivity;
import com.talnenix.varzeshonline.activities.SettingActivity;
import com.talnenix.varzeshonline.activities.StyleActivity;
import com.talnenix.varzeshonline.adapters.AkaskhooneAdapter;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoWallTest extends Lists {
    static List<Integer> photos(StaggeredGridView grid, int n) {
        try {
            // runUntil throws AssertionError on a timeout. It is caught here only to replace the
            // message with the ids the grid does show.
            runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == n);
        } catch (AssertionError e) {
            throw new AssertionError("grid shows " + (grid.getAdapter() == null ? null : ((AkaskhooneAdapter) grid.getAdapter()).getIds()));
        }
        return ids(grid);
    }

    @SuppressWarnings("unchecked")
    static List<Integer> ids(StaggeredGridView grid) {
        return ((AkaskhooneAdapter) grid.getAdapter()).getIds();
    }

    @Test
    public void tileShowsThePhotosAndPagesOnScroll() {
        // Adds 12 items with ids 1000 to 1011 to category 28, on top of the seeded 115, 114 and
        // 113, for 15 photos in all.
        addItems(28, 12);
        AkaskhooneListActivity a = (AkaskhooneListActivity) openTile("عکاسخونه");
        StaggeredGridView grid = a.findViewById(R.id.grid_view);
        assertEquals(List.of(1011, 1010, 1009), photos(grid, 10).subList(0, 3));
        scrollToEnd(grid);
        // After paging, indexes 0 to 11 hold 1011 down to 1000, and 12 to 14 hold 115, 114, 113,
        // so indexes 13 and 14 are 114 and 113.
        assertEquals(List.of(114, 113), photos(grid, 15).subList(13, 15));
        // Removing 1011 from the server and then pulling must bring the grid back to 10 items, now
        // starting at 1010.
        server.items().removeIf(it -> num(it, "id") == 1011);
        pull(a.findViewById(R.id.swipe_container));
        runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10 && ids(grid).get(0) == 1010);
    }

    @Test
    public void drawerSortsReloadAndBackReturnsToThePlainWall() {
        addItems(28, 12);
        // Gives 115 500 visits, so it leads under drawer sort 4, followed by 113, 114 and 1011.
        server.items().stream().filter(it -> num(it, "id") == 115).findFirst().get().put("visits", 500);
        AkaskhooneListActivity a = (AkaskhooneListActivity) openTile("عکاسخونه");
        StaggeredGridView grid = a.findViewById(R.id.grid_view);
        photos(grid, 10);
        drawer(a, 4);
        assertEquals(List.of(115, 113, 114, 1011), photos(grid, 10).subList(0, 4));
        drawer(a, 11);
        runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10 && ids(grid).subList(0, 3).equals(List.of(113, 114, 115)));
        // One back press leaves sort 11 and returns to the plain newest-first wall, where paging
        // still works; a second back press finishes the screen.
        a.onBackPressed();
        runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10 && ids(grid).get(0) == 1011);
        scrollToEnd(grid);
        assertEquals(List.of(115, 114, 113), photos(grid, 15).subList(12, 15));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void photoLoadingOffShowsOnlyTheWarningAndOfflineShowsStoredPhotos() {
        AkaskhooneListActivity a = (AkaskhooneListActivity) openTile("عکاسخونه");
        StaggeredGridView grid = a.findViewById(R.id.grid_view);
        assertEquals(List.of(115, 114, 113), photos(grid, 3));
        // With photo loading off, a fresh launch with the same intent shows only the warning toast
        // and never sets an adapter.
        a.getSharedPreferences("com.talnenix.latestnews", 0).edit().putBoolean("preference_LoadPhoto", false).commit();
        AkaskhooneListActivity off = launch(AkaskhooneListActivity.class, a.getIntent());
        runUntil(() -> off.getString(R.string.AkaskhooneWarning).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((StaggeredGridView) off.findViewById(R.id.grid_view)).getAdapter());

        a.getSharedPreferences("com.talnenix.latestnews", 0).edit().putBoolean("preference_LoadPhoto", true).commit();
        server.stop();
        server = null;
        // Offline, the wall must show exactly the category 28 photos stored by the first launch,
        // in stored order.
        AkaskhooneListActivity offline = launch(AkaskhooneListActivity.class, a.getIntent());
        assertTrue(storedIds(28).containsAll(List.of(115, 114, 113)));
        assertEquals(storedIds(28), photos(offline.findViewById(R.id.grid_view), storedIds(28).size()));
    }

    @Test
    public void buttonsDrawerAndTapOpenWhatTheyName() {
        AkaskhooneListActivity a = (AkaskhooneListActivity) openTile("عکاسخونه");
        StaggeredGridView grid = a.findViewById(R.id.grid_view);
        photos(grid, 3);
        a.findViewById(R.id.bookmark).performClick();
        // Each button passes category 28 in its own way: an int "Category", a boolean
        // "isAkaskhooone" or a string "Cat".
        assertEquals(28, opened(a, BookmarkForAllActivity.class).getIntExtra("Category", 0));
        a.findViewById(R.id.contactus).performClick();
        assertTrue(opened(a, ContactUsActivity.class).getBooleanExtra("isAkaskhooone", false));
        a.findViewById(R.id.search).performClick();
        assertEquals("28", opened(a, SearchActivity.class).getStringExtra("Cat"));
        // Drawer tags -1, 3 and 2 open login, settings and a dialog.
        drawer(a, -1);
        opened(a, ProfileLoginActivity.class);
        drawer(a, 3);
        opened(a, SettingActivity.class);
        drawer(a, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Taps child view 1, photo 114. With no "WebView" preference set this opens StyleActivity;
        // once it is stored as 0, the same tap opens NewsDetailActivity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent style = opened(a, StyleActivity.class);
        a.getSharedPreferences("com.talnenix.latestnews", 0).edit().putInt("WebView", 0).commit();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent photo = opened(a, NewsDetailActivity.class);
        for (Intent i : new Intent[]{style, photo}) {
            assertEquals("114", i.getStringExtra("key"));
            assertEquals("28", i.getStringExtra("category"));
            assertEquals(List.of(115, 114, 113), i.getIntegerArrayListExtra("keys"));
        }
    }

    /**
     * Takes the next started intent and fails unless it targets that screen.
     */
    static Intent opened(AkaskhooneListActivity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static void drawer(AkaskhooneListActivity a, int tag) {
        AdapterView<?> menu = a.findViewById(R.id.list_slidermenu);
        for (int p = 0; p < menu.getAdapter().getCount(); p++) {
            View row = menu.getAdapter().getView(p, null, menu);
            if (Integer.valueOf(tag).equals(row.getTag())) {
                menu.performItemClick(row, p, p);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + tag);
    }
}
