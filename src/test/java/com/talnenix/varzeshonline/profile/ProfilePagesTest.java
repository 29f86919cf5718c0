/*
 * Robolectric tests of the profile screens, run against the fake server and the helpers inherited
 * from ProfileTest and AppTest. The first test stores a logged-in account and opens its profile
 * from the home drawer header. It then checks the rendered details and the edit button's extra,
 * steps through the three list tabs, and adds a message to the server account before forcing a
 * refresh. The second test taps a poster's name in a photo grid and waits for the profile dialog.
 * page, titles and body read what the current fragments show, and shows searches a dialog's view
 * tree for exact text.
 */
package com.talnenix.varzeshonline.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.AkaskhooneListActivity;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.ProfileAll;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfilePagesTest extends ProfileTest {
    /** A view of the first tab page that has it (every live list page loads the tab picked). */
    static View page(ProfileAll a, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getView() != null && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
        return null;
    }

    static List<String> titles(ProfileAll a) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) page(a, R.id.list);
        // The adapter is re-checked on each pass, so a list with no adapter yet yields an empty
        // list. Each row is built with no recycled view, so the titles come from the adapter's
        // data and not from rows currently on screen.
        for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++)
            out.add(((TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.title)).getText().toString());
        return out;
    }

    /**
     * row is a block id such as b7 (email), b4 (sex) or b5 (age). The search starts from the block
     * because blocks reuse the child id body.
     */
    static String body(ProfileAll a, int row) {
        return ((TextView) page(a, row).findViewById(R.id.body)).getText().toString();
    }

    @Test
    public void myProfileShowsDetailsPostsCommentsAndMessages() throws Exception {
        loggedIn();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        ((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(LogoutTest.header(home), 0, 0);
        ProfileAll a = (ProfileAll) follow(home);
        assertEquals("ali_sport", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        // fname "F" and lname "L" from loggedIn are shown joined by a space.
        assertEquals("F L", ((TextView) a.findViewById(R.id.user_date)).getText().toString());
        // The stored sex "1" is rendered as the prfl_male string.
        assertEquals("ali@example.com " + a.getString(R.string.prfl_male), body(a, R.id.b7) + " " + body(a, R.id.b4));
        // The age field is derived from the stored timestamp 400 days back, so it should read 400
        // days and 0 hours; the test polls because it is not asserted as set at once.
        runUntil(() -> age400(a).equals(body(a, R.id.b5)));
        page(a, R.id.img_edit).performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("ChangeRegInfo"));

        a.findViewById(R.id.tabsends).performClick();
        runUntil(() -> titles(a).size() == 3); // items 114, 116, 120
        a.findViewById(R.id.tabcomment).performClick();
        runUntil(() -> titles(a).size() == 2); // comments 5002, 5005
        a.findViewById(R.id.tabpayams).performClick();
        runUntil(() -> titles(a).equals(List.of("تایید مطلب", "خوش آمدید")));

        ((List<Object>) account("id", "1001").get("messages")).add(Map.of("id", 3, "subject", "جدید", "t", System.currentTimeMillis()));
        // SwipeRefreshLayout exposes no getter for its listener, so the private field is read by
        // reflection and onRefresh is called directly, as a pull gesture would.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(page(a, R.id.swipe_container))).onRefresh();
        runUntil(() -> titles(a).size() == 3);
    }

    /**
     * Depth-first search of v and all its descendants for a TextView whose text equals text
     * exactly.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++)
            if (shows(((ViewGroup) v).getChildAt(k), text)) return true;
        return false;
    }

    @Test
    public void aNameInAListOpensThatUsersProfile() {
        AkaskhooneListActivity list = launch(AkaskhooneListActivity.class, new Intent().putExtra("key", "28").putExtra("title", "عکس"));
        AdapterView<?> grid = list.findViewById(R.id.grid_view);
        runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        Adapter rows = grid.getAdapter();
        // Every row is built and checked; the user_name view's tag holds the poster's account id,
        // and only the rows tagged "1001" are clicked.
        for (int k = 0; k < rows.getCount(); k++) {
            View name = rows.getView(k, null, grid).findViewById(R.id.user_name);
            if ("1001".equals(name.getTag())) name.performClick(); // item 114 by ali_sport
        }
        // The profile opened from the name is expected in the most recent dialog, so its whole
        // decor view is searched.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both templates use the placeholder x, filled here with the username and with the 400-day
        // age text.
        String user = list.getString(R.string.profile_name2).replace("x", "ali_sport");
        String age = list.getString(R.string.profile_age).replace("x", age400(list));
        // Polls because the dialog's fields are not asserted as filled at once.
        runUntil(() -> shows(dialog, user) && shows(dialog, age));
    }
}
