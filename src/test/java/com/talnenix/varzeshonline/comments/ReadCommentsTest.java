/*
 * Seeds the test server with comments for news item 101, opens its detail screen and scrolls to
 * the bottom so the comment list loads. It then checks that the first ten comments are shown
 * newest first and written to the local comment table. It also checks that the "more comments"
 * button opens a dialog with its own list and a compose action. addComments only appends maps to
 * server.comments(), so it must run before the screen is launched.
 */
package com.talnenix.varzeshonline.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReadCommentsTest extends AppTest {
    /**
     * Appends n comment maps for one news id to the server's comment list. The ids are 6000 +
     * news*100 + k, so news 101 with n = 13 gives 16100 through 16112. These ids stay distinct
     * across news ids only while k is below 100.
     */
    static void addComments(int news, int n) {
        for (int k = 0; k < n; k++) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", 6000 + news * 100 + k);
            c.put("news", news);
            c.put("name", "n" + k);
            c.put("body", "نظر " + k);
            c.put("likes", 0);
            c.put("dislikes", 0);
            // Each k is one minute older than the one before, so k = 0 is the newest comment and
            // the one expected in the first row.
            c.put("t", System.currentTimeMillis() - k * 60000L);
            server.comments().add(c);
        }
    }

    @Test
    public void scrollingToTheBottomShowsTheComments() {
        addComments(101, 13);
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent().putExtra("key", "101").putExtra("category", "3")
                .putIntegerArrayListExtra("keys", new ArrayList<>(Arrays.asList(101))));
        // The icon bar becoming visible marks that the article has loaded. Scrolling any earlier
        // would measure content that is not yet there.
        runUntil(() -> a.findViewById(R.id.iconLayout).getVisibility() == View.VISIBLE);
        ScrollView s = a.findViewById(R.id.scrollparent);
        // Bottom of the content minus the viewport height is the largest scroll offset, which puts
        // the end of the article (and the comment list) on screen.
        s.scrollTo(0, s.getChildAt(0).getBottom() - s.getHeight());
        ListView l = a.findViewById(R.id.review_list);
        runUntil(() -> l.getAdapter() != null);
        // Thirteen comments were seeded for 101, but the list and the local table each hold
        // exactly ten.
        assertEquals(10, l.getAdapter().getCount());
        assertEquals(10, DatabaseUtils.longForQuery(HomeActivity.sharedState.database, "select count(*) from comment where newsid=101", null));
        View row = l.getAdapter().getView(0, null, l);
        assertEquals("n0", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The more-comments button is visible because the server holds more comments for this item
        // than the first page shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.morecomment).getVisibility());

        a.findViewById(R.id.morecomment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView all = d.findViewById(R.id.review_list);
        runUntil(() -> all.getAdapter() != null);
        // The dialog has its own review_list, which fills separately; it ends with five entries.
        assertEquals(5, all.getAdapter().getCount());
        d.findViewById(R.id.action_button).performClick();
        // The dialog's action button opens a further dialog, the one holding the user_comment
        // entry field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.user_comment));
    }
}
