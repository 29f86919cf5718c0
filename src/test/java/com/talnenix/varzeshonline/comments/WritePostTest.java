/*
 * Composes new items from the news list screen and checks what reaches the server. A word in list
 * 1000000 (type 4) needs only a name and a body. A post in list 31 (type 5) also needs a subject
 * picked from PostCategory, and its body may carry smiley codes. Text shared from another app
 * through ACTION_SEND opens the post dialog already filled in. Each test records the server's item
 * count before submitting and waits for it to grow, so last() is then the item just sent.
 */
package com.talnenix.varzeshonline.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsListActivity;
import com.talnenix.varzeshonline.storage.PostCategory;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WritePostTest extends AppTest {
    /**
     * Launches the list screen with a key, a title, a list type and default subcategory "0".
     * VoteTest also uses it to open the post and word lists.
     */
    static NewsListActivity list(String key, String listType) {
        return launch(NewsListActivity.class, new Intent().putExtra("key", key).putExtra("title", "t")
                .putExtra("listtype", listType).putExtra("defaultsubcategory", "0"));
    }

    static Map<String, Object> last() {
        // Returns the item appended most recently to the server's list. It fails on an empty list,
        // so callers first wait for the size to grow.
        return server.items().get(server.items().size() - 1);
    }

    @Test
    public void wordFromPeopleTalkReachesTheServer() {
        NewsListActivity a = list("1000000", "4");
        a.findViewById(R.id.action_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.user_name)).setText("مینا");
        ((TextView) d.findViewById(R.id.user_comment)).setText("بازی زیبایی بود");
        // The size taken before the click is what runUntil compares against, which makes the wait
        // end only once the new word has arrived.
        int before = server.items().size();
        d.findViewById(R.id.submit).performClick();
        runUntil(() -> server.items().size() > before);
        assertEquals(1000000, last().get("cat"));
        assertEquals("بازی زیبایی بود", last().get("body"));
        assertEquals("مینا", last().get("name"));
        runUntil(() -> a.getString(R.string.submitted_to_approve).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postNeedsASubjectAndCarriesSmileys() {
        NewsListActivity a = list("31", "5");
        a.findViewById(R.id.action_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView body = d.findViewById(R.id.user_comment);
        body.setText("سلام ");
        GridView smileys = d.findViewById(R.id.gridViewsmily);
        // Clicking grid position 1 appends the code "(y_2)" to the body and draws it with one
        // ImageSpan. The plain text keeps the code, which is what the server receives.
        smileys.performItemClick(null, 1, 1);
        assertEquals("سلام (y_2)", body.getText().toString());
        assertEquals(1, ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class).length);
        int before = server.items().size();
        // Without a subject the submit is refused with a toast and the dialog stays open. Because
        // nothing is sent, the "before" count still holds for the later wait.
        d.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.shekarestan_post_categoy_must_select), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // The subject picker lists PostCategory.getAll(), so the test waits for the categories to
        // load before opening it.
        runUntil(() -> PostCategory.getAll().size() > 0);
        d.findViewById(R.id.category_payamak_button).performClick();
        AlertDialog subjects = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking list entry 1 sets the subject label, and the item arrives with sub 2. In the
        // shared-text test, entry 0 arrives with sub 1.
        subjects.getListView().performItemClick(null, 1, 1);
        assertEquals("هواداری", ((TextView) d.findViewById(R.id.xSettingsTxt)).getText().toString());
        d.findViewById(R.id.submit).performClick();
        runUntil(() -> server.items().size() > before);
        assertEquals(31, last().get("cat"));
        assertEquals(2, last().get("sub"));
        assertEquals("سلام (y_2)", last().get("body"));
        runUntil(() -> a.getString(R.string.submitted_to_approve).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharedTextOpensShekarestanToPost() {
        // An ACTION_SEND of plain text opens the post dialog on launch, with the shared text in
        // the body and the body hint hidden. The item arrives in category 31 with no key given in
        // the intent.
        NewsListActivity a = launch(NewsListActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "متن فرستاده"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("متن فرستاده", ((TextView) d.findViewById(R.id.user_comment)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.user_commenthint).getVisibility());
        runUntil(() -> PostCategory.getAll().size() > 0);
        d.findViewById(R.id.category_payamak_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((TextView) d.findViewById(R.id.user_name)).setText("رضا");
        int before = server.items().size();
        d.findViewById(R.id.submit).performClick();
        runUntil(() -> server.items().size() > before);
        assertEquals(31, last().get("cat"));
        assertEquals(1, last().get("sub"));
        assertEquals("متن فرستاده", last().get("body"));
        assertEquals("رضا", last().get("name"));
    }
}
