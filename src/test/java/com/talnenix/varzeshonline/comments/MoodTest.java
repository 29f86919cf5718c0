/*
 * Tests the mood popup on an article. Picking a mood raises its shown count by one, and saving
 * sends it to the server, stores the chosen mood title in the moods table and the count in the
 * matching column of the news table. Picking another mood later moves the vote, lowering the old
 * mood's count and raising the new one's. openMoods waits for the icon row, opens the popup and
 * lays it out. count reads a row's number. stored runs SQL on the app's shared database. moods
 * reads the server item's list of counts.
 */
package com.talnenix.varzeshonline.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MoodTest extends AppTest {
    private static PopupWindow openMoods(NewsDetailActivity a) {
        runUntil(() -> a.findViewById(R.id.iconLayout).getVisibility() == android.view.View.VISIBLE);
        a.findViewById(R.id.mood_layout).performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Measuring and laying out the content at a fixed 800 by 1600 gives the list a size, so
        // its rows can be read and clicked below.
        w.getContentView().measure(0, 0);
        w.getContentView().layout(0, 0, 800, 1600);
        return w;
    }

    private static String count(PopupWindow w, int row) {
        ListView l = w.getContentView().findViewById(R.id.moodList);
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.desc)).getText().toString();
    }

    private static String stored(String sql) {
        try (Cursor c = HomeActivity.sharedState.database.rawQuery(sql, null)) {
            // Returns the first column of the first row, or null when the query matches nothing;
            // the cursor closes either way.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void changedMoodMovesTheCounts() {
        // Clearing the local moods table makes the article start with no earlier choice, so the
        // first pick adds a vote.
        HomeActivity.sharedState.database.delete("moods", null, null);
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent().putExtra("key", "101").putExtra("category", "3")
                .putIntegerArrayListExtra("keys", new ArrayList<>(Arrays.asList(101))));
        PopupWindow w = openMoods(a);
        // Row 1 is pleased, which starts at 20 on the server. Picking it shows 21 before anything
        // is saved.
        assertEquals("20", count(w, 1));
        ListView l = w.getContentView().findViewById(R.id.moodList);
        l.performItemClick(null, 1, 1);
        assertEquals("21", count(w, 1));
        w.getContentView().findViewById(R.id.btnSaveMood).performClick();
        List<Object> moods = moods(101);
        // The save is sent in the background, so the test waits for the server's entry at index 1
        // to become 21.
        runUntil(() -> moods.get(1).equals(21));
        assertEquals("pleased", stored("select title from moods where newsid=101"));
        assertEquals("21", stored("select pleased from news where id=101"));

        w = openMoods(a);
        l = w.getContentView().findViewById(R.id.moodList);
        // Switching to row 4 returns row 1 to 20 and raises row 4 to 4. The server list ends as 4,
        // 20, 2, 1, 4, and the stored title becomes sorry.
        l.performItemClick(null, 4, 4);
        assertEquals("20", count(w, 1));
        assertEquals("4", count(w, 4));
        w.getContentView().findViewById(R.id.btnSaveMood).performClick();
        runUntil(() -> moods.get(4).equals(4));
        assertEquals(Arrays.asList(4, 20, 2, 1, 4), moods);
        assertEquals("sorry", stored("select title from moods where newsid=101"));
        assertEquals("20", stored("select pleased from news where id=101"));
        assertEquals("4", stored("select sorry from news where id=101"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> moods(int id) {
        // Takes the first server item whose numeric id matches; get throws if no item has that id.
        return (List<Object>) server.items().stream().filter(i -> ((Number) i.get("id")).intValue() == id).findFirst().get().get("moods");
    }
}
