/*
 * Drives LiveResultActivity through its nested expandable lists. The outer list has one group per
 * league, and that group's only child is itself an ExpandableListView whose group rows are matches
 * and whose children are the detail rows of a match. The helpers build each view straight from
 * these adapters, with a null convertView and a fresh FrameLayout parent, instead of reading
 * on-screen children. The tests check live football and volleyball rows, the toggle to the stored
 * previous-day matches and back, and refresh with no network, first with a stored copy and then
 * without one.
 */
package com.talnenix.varzeshonline.sports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.LiveResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LiveResultTest extends AppTest {
    /**
     * Returns only once the main list has an adapter, so every test begins with the first load
     * already bound.
     */
    static LiveResultActivity open() {
        LiveResultActivity a = launch(LiveResultActivity.class, new Intent().putExtra("title", "نتایج زنده"));
        ExpandableListView list = a.findViewById(R.id.mainList);
        runUntil(() -> list.getExpandableListAdapter() != null);
        return a;
    }

    /** League g's matches, as the nested list under its group row shows them. */
    static ExpandableListAdapter league(LiveResultActivity a, int g) {
        // Child 0 of group g is the whole nested list. Asking the adapter for it builds a detached
        // view, so it can be read whether or not that group is expanded on screen.
        ExpandableListAdapter groups = ((ExpandableListView) a.findViewById(R.id.mainList)).getExpandableListAdapter();
        return ((ExpandableListView) groups.getChildView(g, 0, true, null, new FrameLayout(a))).getExpandableListAdapter();
    }

    /**
     * Row m of league g, built as a collapsed match row, the same way the nested adapter builds it
     * for the screen.
     */
    static View match(LiveResultActivity a, int g, int m) {
        return league(a, g).getGroupView(m, false, null, new FrameLayout(a));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void liveMatchesReachTheirRows() {
        LiveResultActivity a = open();
        ExpandableListView list = a.findViewById(R.id.mainList);
        // Two league groups are expected, and the first must start expanded without any click.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(true, list.isGroupExpanded(0));
        View row = match(a, 0, 0);
        assertEquals("تراکتور", text(row, R.id.team1name));
        assertEquals("0-1", text(row, R.id.mainresult));
        assertEquals("63'", text(row, R.id.resulttimestring));
        // Child 0 of match 0 is that match's first detail row, and its team1 block carries the
        // name checked here.
        View event = league(a, 0).getChildView(0, 0, false, null, new FrameLayout(a));
        assertEquals("دومینگوش", text(event.findViewById(R.id.team1), R.id.name));
        // In a volleyball row, mainresult under firstteam holds sets won and s3 the third-set
        // points, while the time text is the set3 string instead of a minute.
        View volley = match(a, 1, 0);
        assertEquals("1", text(volley.findViewById(R.id.firstteam), R.id.mainresult));
        assertEquals("10", text(volley.findViewById(R.id.firstteam), R.id.s3));
        assertEquals(a.getString(R.string.set3), text(volley, R.id.resulttimestring));
    }

    @Test
    public void toggleShowsYesterdaysStoredMatches() {
        LiveResultActivity a = open();
        ((ToggleButton) a.findViewById(R.id.togglebtn)).performClick();
        // The click before this switched the list to the stored previous-day matches, whose first
        // row has a final score and whose second league's row shows the finalres text. The second
        // click switches back, and the live first team is found again.
        assertEquals("2-0", text(match(a, 0, 0), R.id.mainresult));
        assertEquals(a.getString(R.string.finalres), text(match(a, 1, 0), R.id.resulttimestring));
        ((ToggleButton) a.findViewById(R.id.togglebtn)).performClick();
        assertEquals("تراکتور", text(match(a, 0, 0), R.id.team1name));
    }

    @Test
    public void offlineReplaysTheStoredCopy() {
        LiveResultActivity a = open();
        // The server is stopped and the active network cleared, so refresh has to take its offline
        // path.
        server.stop();
        server = null;
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExpandableListView list = a.findViewById(R.id.mainList);
        a.findViewById(R.id.refresh).performClick();
        // The list is hidden as soon as refresh starts and is shown again only when the stored
        // copy has been bound.
        assertEquals(View.GONE, list.getVisibility());
        runUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("تراکتور", text(match(a, 0, 0), R.id.team1name));

        // With the stored LiveResult copy removed there is nothing to replay. The refresh ends
        // with the progress view gone, the list still hidden, the no-change text and a
        // network-error toast.
        a.getSharedPreferences("com.talnenix.latestnews", 0).edit().remove("LiveResult").commit();
        a.findViewById(R.id.refresh).performClick();
        runUntil(() -> a.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(a.getString(R.string.game_nochange), ((TextView) a.findViewById(R.id.textlastchange)).getText().toString());
        assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }
}
