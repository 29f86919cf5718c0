/*
 * Tests comments and sharing on news list rows for posts (category 31) and people's words
 * (category 1000000). row finds the on-screen row of an item id by turning each child's adapter
 * position into an item index past the headers, then matching that item map's id. openComments
 * clicks the row's comment button and returns the second child of the popup's tracks container,
 * which holds the review list and the write bar. Lists are opened through WritePostTest.list and
 * extra comments are added with ReadCommentsTest.addComments.
 */
package com.talnenix.varzeshonline.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsListActivity;
import com.talnenix.varzeshonline.adapters.BaseListAdapter;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PostCommentsTest extends AppTest {
    /** The list row showing the item id, once the list has loaded. */
    static View row(NewsListActivity a, String id) {
        ListView l = a.findViewById(R.id.list);
        // The wait needs at least one item row below the header views; headers alone mean the
        // items have not loaded.
        runUntil(() -> l.getAdapter() != null && l.getChildCount() > l.getHeaderViewsCount());
        ListAdapter ad = l.getAdapter();
        // A list with headers wraps its adapter in HeaderViewListAdapter, so the wrapped
        // BaseListAdapter is taken out to reach the item maps.
        BaseListAdapter items = (BaseListAdapter) (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad);
        for (int k = 0; k < l.getChildCount(); k++) {
            // Child k is not item k: getPositionForView gives the adapter position, and
            // subtracting the header count gives the item index. Headers come out negative and are
            // skipped.
            int p = l.getPositionForView(l.getChildAt(k)) - l.getHeaderViewsCount();
            if (p >= 0 && id.equals(((Map<?, ?>) items.getItems().get(p)).get("id")))
                return l.getChildAt(k);
        }
        // Only rows currently on screen are searched, so an id scrolled out of view fails here.
        throw new AssertionError("no row " + id);
    }

    /** The comment list and write bar that CommentPopup shows. */
    static View openComments(NewsListActivity a, String id) {
        row(a, id).findViewById(R.id.comment).performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((ViewGroup) w.getContentView().findViewById(R.id.tracks)).getChildAt(1);
    }

    @Test
    public void postCommentsPageOnScroll() {
        ReadCommentsTest.addComments(117, 12);
        NewsListActivity a = WritePostTest.list("31", "5");
        View reviews = openComments(a, "117");
        ListView l = reviews.findViewById(R.id.review_list);
        runUntil(() -> l.getAdapter() != null);
        // With 12 comments added to 117, the first page holds 10. Selecting row 9, the last, loads
        // the next page, and the list reaches 13 entries.
        assertEquals(10, l.getAdapter().getCount());
        l.setSelection(9);
        runUntil(() -> l.getAdapter().getCount() == 13);
        assertEquals("دقیقا همین است.", ((TextView) l.getAdapter().getView(12, null, l).findViewById(R.id.body)).getText().toString());
    }

    @Test
    public void writeBarPostsCommentsOfWordsAndPosts() {
        NewsListActivity words = WritePostTest.list("1000000", "4");
        // A words row opens its comments from showcomlayout rather than from the comment button
        // that post rows use.
        row(words, "120").findViewById(R.id.showcomlayout).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks))
                .getChildAt(1).findViewById(R.id.write).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.user_name)).setText("<x>");
        ((TextView) d.findViewById(R.id.user_comment)).setText("موافقم");
        d.findViewById(R.id.submit).performClick();
        // A name in angle brackets is refused, and then a one-letter comment is refused; the
        // dialog stays open both times.
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.user_name)).setText("سارا");
        ((TextView) d.findViewById(R.id.user_comment)).setText("ن");
        d.findViewById(R.id.submit).performClick();
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.user_comment)).setText("موافقم");
        d.findViewById(R.id.submit).performClick();
        assertFalse(d.isShowing());
        // The server starts with six comments, so this one is the seventh, at index 6.
        runUntil(() -> server.comments().size() == 7);
        assertEquals(120, server.comments().get(6).get("news"));
        assertEquals("1000000", server.comments().get(6).get("category"));
        assertEquals("سارا", server.comments().get(6).get("name"));

        NewsListActivity posts = WritePostTest.list("31", "5");
        openComments(posts, "116").findViewById(R.id.write).performClick();
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.user_comment)).setText("عالی ");
        d.<android.widget.GridView>findViewById(R.id.gridViewsmily).performItemClick(null, 0, 0);
        d.findViewById(R.id.submit).performClick();
        runUntil(() -> server.comments().size() == 8);
        // Tapping the first smiley appends its code to the typed text, so "عالی " becomes "عالی
        // (y_1)".
        assertEquals("عالی (y_1)", server.comments().get(7).get("body"));
        assertEquals("31", server.comments().get(7).get("category"));
    }

    @Test
    public void rowShareSendsThePostText() throws Exception {
        ComponentName app = new ComponentName("org.example.chat", "org.example.chat.Share");
        // Registering an app that accepts text/plain ACTION_SEND gives the share a target, and the
        // chooser's wrapped intent names that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app,
                new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        NewsListActivity a = WritePostTest.list("31", "5");
        row(a, "117").findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.chat", share.getPackage());
        // The shared text starts with the post's own text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("هواداری یعنی"));
    }
}
