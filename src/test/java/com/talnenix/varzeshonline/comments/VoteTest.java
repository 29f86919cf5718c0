/*
 * Checks voting on comments, on posts (list type 5) and on word items (list type 4). Each vote
 * updates the counts in the row at once, records the choice in a local table (votes, votepost or
 * votesword), and reaches the server's item map as a change to its likes and dislikes. Switching
 * sides sends a change to both counts, and liking a word again withdraws the like and deletes its
 * row. The @Before step empties all three tables so that no earlier vote is in place when a test
 * clicks. The helpers read a stored vote, an item on the server and the text in a row.
 */
package com.talnenix.varzeshonline.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.activities.NewsListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class VoteTest extends AppTest {
    @Before
    public void forgetVotes() {
        // Empties every vote table before each test, because the assertions on stored rows and on
        // count changes assume no prior vote exists for the item.
        for (String t : new String[] {"votes", "votepost", "votesword"})
            HomeActivity.sharedState.database.delete(t, null, null);
    }

    /**
     * Returns the first row's first two columns joined by a comma, for example "1,0" for a like,
     * or null when no row matches. The query must therefore select at least two columns.
     */
    static String stored(String sql) {
        try (Cursor c = HomeActivity.sharedState.database.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) + "," + c.getString(1) : null;
        }
    }

    static Map<String, Object> find(List<Map<String, Object>> l, int id) {
        // Matches on the numeric value of "id", so Integer and Long ids both work. get() throws
        // when no map has that id.
        return l.stream().filter(m -> ((Number) m.get("id")).intValue() == id).findFirst().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commentVoteIsStoredOnceAndAChangeSendsDeltas() {
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent().putExtra("key", "101").putExtra("category", "3")
                .putIntegerArrayListExtra("keys", new ArrayList<>(Arrays.asList(101))));
        runUntil(() -> a.findViewById(R.id.iconLayout).getVisibility() == View.VISIBLE);
        ScrollView s = a.findViewById(R.id.scrollparent);
        s.scrollTo(0, s.getChildAt(0).getBottom() - s.getHeight());
        ListView l = a.findViewById(R.id.review_list);
        // News 101 has two comments here. Their order in the list is not assumed, so the row for
        // 5001 is chosen by the tag on its body view.
        runUntil(() -> l.getChildCount() == 2);
        View row = "5001".equals(l.getChildAt(0).findViewById(R.id.body).getTag()) ? l.getChildAt(0) : l.getChildAt(1);
        Map<String, Object> c = find(server.comments(), 5001);

        // A like raises the shown count from 5 to 6, shows the accepted toast and stores likeIt 1,
        // disLike 0. The server's likes then reach 6.
        row.findViewById(R.id.likes).performClick();
        assertEquals("6", text(row, R.id.likeCount));
        assertEquals(a.getString(R.string.vote_accepted), ShadowToast.getTextOfLatestToast());
        assertEquals("1,0", stored("select likeIt, disLike from votes where commentId=5001"));
        runUntil(() -> c.get("likes").equals(6));

        // Switching to a dislike undoes the like and adds a dislike: likes go 6 to 5 and dislikes
        // 1 to 2, both on screen and on the server. The stored row becomes "0,1".
        row.findViewById(R.id.dislikes).performClick();
        assertEquals("5", text(row, R.id.likeCount));
        assertEquals("2", text(row, R.id.dislikeCount));
        assertEquals("0,1", stored("select likeIt, disLike from votes where commentId=5001"));
        // The vote buttons are disabled right after a vote. Idling the main looper for one second
        // enables both again.
        assertFalse(row.findViewById(R.id.likes).isEnabled());
        runUntil(() -> c.get("dislikes").equals(2));
        assertEquals(5, c.get("likes"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(row.findViewById(R.id.likes).isEnabled() && row.findViewById(R.id.dislikes).isEnabled());
    }

    @Test
    public void postVoteNeedsTheNetworkAndAChangeSendsDeltas() {
        NewsListActivity a = WritePostTest.list("31", "5");
        View row = PostCommentsTest.row(a, "116");
        Map<String, Object> p = find(server.items(), 116);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the dislike click only shows the network error toast and stores
        // nothing. The saved NetworkInfo is put back afterwards so the next click goes through.
        shadowOf(cm).setActiveNetworkInfo(null);
        row.findViewById(R.id.dislikelayout).performClick();
        assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(null, stored("select likeIt, disLike from votepost where wordtId=116"));
        shadowOf(cm).setActiveNetworkInfo(online);

        // The dislike raises post 116's dislikes from 1 to 2 on screen and on the server, and
        // stores "0,1".
        row.findViewById(R.id.dislikelayout).performClick();
        assertEquals("2", text(row, R.id.dislikeCount));
        assertEquals("0,1", stored("select likeIt, disLike from votepost where wordtId=116"));
        runUntil(() -> p.get("dislikes").equals(2));
        // The row is looked up again before the switch to a like. That switch gives likes 12 to 13
        // and dislikes 2 back to 1, a change of one on each count.
        View again = PostCommentsTest.row(a, "116");
        again.findViewById(R.id.likelayout).performClick();
        assertEquals("13", text(again, R.id.likeCount));
        assertEquals("1,0", stored("select likeIt, disLike from votepost where wordtId=116"));
        runUntil(() -> p.get("likes").equals(13) && p.get("dislikes").equals(1));
    }

    @Test
    public void wordLikeTogglesAndIsWithdrawn() {
        // A like on word 120 raises its count from 21 to 22, shows the accepted toast and leaves
        // the like button disabled until it re-enables itself.
        NewsListActivity a = WritePostTest.list("1000000", "4");
        View row = PostCommentsTest.row(a, "120");
        Map<String, Object> w = find(server.items(), 120);
        row.findViewById(R.id.likelayout).performClick();
        assertEquals("22", text(row, R.id.likeCount));
        assertEquals(a.getString(R.string.vote_accepted), ShadowToast.getTextOfLatestToast());
        assertFalse(row.findViewById(R.id.likes).isEnabled());
        runUntil(() -> w.get("likes").equals(22));
        // The second selected column only satisfies stored(), which reads two columns. Only likeIt
        // is checked.
        assertEquals("1", stored("select likeIt, wordtId from votesword where wordtId=120").split(",")[0]);
        runUntil(() -> row.findViewById(R.id.likes).isEnabled());
        View again = PostCommentsTest.row(a, "120");
        // The count is read as the row now shows it, not assumed to be 22. A second like on the
        // same word lowers it by one, brings the server back to 21 and deletes the votesword row,
        // so stored() returns null.
        int shown = Integer.parseInt(text(again, R.id.likeCount));
        again.findViewById(R.id.likelayout).performClick();
        assertEquals(String.valueOf(shown - 1), text(again, R.id.likeCount));
        runUntil(() -> w.get("likes").equals(21) && stored("select likeIt, wordtId from votesword where wordtId=120") == null);
    }
}
