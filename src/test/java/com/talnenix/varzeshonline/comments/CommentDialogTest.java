/*
 * Tests the comment dialog opened by the action button on the article and bookmark detail screens.
 * Valid input is posted to the test server, which records each comment as a map with name, body,
 * category, news and pid entries. Input that fails validation keeps the dialog open and sends
 * nothing. The indices assume the server starts with six comments, so the first new comment lands
 * at index 6.
 */
package com.talnenix.varzeshonline.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.BookmarkDetail_FragmentActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentDialogTest extends AppTest {
    @Test
    public void commentFromTheArticleReachesTheServer() {
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent().putExtra("key", "101").putExtra("category", "3")
                .putExtra("position", 0).putIntegerArrayListExtra("keys", new ArrayList<>(Arrays.asList(101, 102))));
        a.findViewById(R.id.action_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.user_name)).setText("مینا");
        ((TextView) d.findViewById(R.id.email)).setText("m@x.ir");
        ((TextView) d.findViewById(R.id.user_comment)).setText("عالی بود");
        // The size is captured before submitting, so the new comment is found at that index.
        int before = server.comments().size();
        d.findViewById(R.id.submit).performClick();
        runUntil(() -> server.comments().size() > before);
        Map<String, Object> c = server.comments().get(before);
        assertEquals("مینا", c.get("name"));
        assertEquals("عالی بود", c.get("body"));
        // The category reaches the server as the string from the intent extra.
        assertEquals("3", c.get("category"));
        // The confirmation toast appears only after the server replies, so the test waits for it.
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.submitted_to_approve), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortOrMarkedUpCommentsAreRefused() {
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent().putExtra("key", "101").putExtra("category", "3")
                .putIntegerArrayListExtra("keys", new ArrayList<>(Arrays.asList(101))));
        a.findViewById(R.id.action_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The three refused cases are a one-letter comment padded with spaces, a comment
        // containing markup, and a name in angle brackets.
        String[][] refused = {{"مینا", " a "}, {"مینا", "<b>سلام</b>"}, {"<مینا>", "سلام خوب"}};
        for (String[] f : refused) {
            ((TextView) d.findViewById(R.id.user_name)).setText(f[0]);
            ((TextView) d.findViewById(R.id.user_comment)).setText(f[1]);
            d.findViewById(R.id.submit).performClick();
            // A refused submit leaves the dialog open for correction.
            assertTrue(d.isShowing());
        }
        // A poll that is true at once lets pending background work run, so any post that slipped
        // through would be counted. The total must still be the server's starting six.
        runUntil(() -> true);
        assertEquals(6, server.comments().size());
    }

    @Test
    public void loggedInCommentFromABookmarkCarriesTheProfile() {
        // Login state is a PID and a username in the shared preferences. commit writes them
        // synchronously before the screen launches and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.talnenix.latestnews", 0).edit()
                .putString("PID", "1001").putString("username", "ali").commit();
        BookmarkDetail_FragmentActivity a = launch(BookmarkDetail_FragmentActivity.class, new Intent().putExtra("key", "103")
                .putExtra("category", "3").putExtra("position", 0).putStringArrayListExtra("keys", new ArrayList<>(Arrays.asList("103"))));
        a.findViewById(R.id.action_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.profile).getVisibility());
        // For a logged-in user, the dialog shows the profile block with the stored username and
        // hides the name field.
        assertEquals(View.GONE, d.findViewById(R.id.nameuser).getVisibility());
        assertEquals("ali", ((TextView) d.findViewById(R.id.prfl_user_name)).getText().toString());
        ((TextView) d.findViewById(R.id.user_comment)).setText("موافقم");
        d.findViewById(R.id.submit).performClick();
        // A valid submit closes the dialog right away, before the server has answered.
        assertFalse(d.isShowing());
        runUntil(() -> server.comments().size() > 6);
        // The news id and the PID reach the server as numbers, so they compare equal to ints.
        assertEquals(103, server.comments().get(6).get("news"));
        assertEquals(1001, server.comments().get(6).get("pid"));
    }
}
