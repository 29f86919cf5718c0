/*
 * Robolectric tests for the gallery screen, which is opened either from an article's image frame
 * or directly with key and title extras. The tests check paging and the page counter, saving an
 * image to external storage, sharing it through a chooser, and the offline fallback to stored
 * image links. openFromArticle clicks the article's image frame and follows the activity that
 * click started. counter reads the page counter text. Loads from AppTest's local server finish
 * asynchronously, so each check waits on runUntil first.
 */
package com.talnenix.varzeshonline.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.GalleryActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.adapters.GalleryImageLoadListener;
import com.talnenix.varzeshonline.storage.NewsImageLink;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class GalleryTest extends AppTest {
    /**
     * The key is also parsed as the article's numeric id, so it must be a digit string; "103"
     * gives id 103. follow returns the activity started from the article, cast here to
     * GalleryActivity.
     */
    static GalleryActivity openFromArticle(String key) {
        NewsDetailActivity a = ArticleTest.open(ArticleTest.article(key, Integer.valueOf(key)));
        a.findViewById(R.id.image_frame).performClick();
        return (GalleryActivity) follow(a);
    }

    static String counter(GalleryActivity g) {
        return ((TextView) g.findViewById(R.id.img_no)).getText().toString();
    }

    @Test
    public void galleryPagesThroughTheImagesAndSavesAndSharesThem() {
        ArticleTest.shareTarget("com.example.photos", "image/*");
        GalleryActivity g = openFromArticle("103");
        ViewPager pager = g.findViewById(R.id.view_pager);
        // The pager's adapter is attached only after the image links load, so reading the count
        // any earlier would hit a null adapter.
        runUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // The counter is the fixed prefix, then the 1-based page, a slash and the total: page 0 of
        // 3 reads 1/3, and after setCurrentItem(1) it reads 2/3.
        assertEquals("عکس1/3", counter(g));
        assertTrue(g.findViewById(R.id.img_no).isShown());
        assertEquals(1f, ((android.view.View) pager.getParent()).getAlpha(), 0);
        // Opening the gallery also stores the article's three image links locally, which the
        // offline test relies on.
        assertEquals(3, NewsImageLink.loadByNewsId("103").size());
        assertEquals("اعلام فهرست تیم ملی برای اردوی آماده‌سازی", ((TextView) g.findViewById(R.id.txt_image_slider)).getText().toString());
        pager.setCurrentItem(1);
        assertEquals("عکس2/3", counter(g));

        // The save button acts on the displayed image, so the test waits until the load listener
        // has recorded that URL as shown.
        runUntil(() -> GalleryImageLoadListener.displayedUrls.contains("http://localhost:8765/img/gray.png"));
        g.findViewById(R.id.img_save).performClick();
        assertEquals(g.getString(R.string.save_pic_completed), ShadowToast.getTextOfLatestToast());
        // The saved file is named after String.hashCode of the image URL plus .jpg, in
        // Pictures/Varzeshonline on external storage; a nonzero length shows that bytes were
        // written.
        File saved = new File(Environment.getExternalStorageDirectory() + "/Pictures/Varzeshonline/"
                + "http://localhost:8765/img/gray.png".hashCode() + ".jpg");
        assertTrue(saved.length() > 0);

        g.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.photos", send.getPackage());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void offlineTheStoredLinksAreShownAndWithoutThemADialogClosesTheGallery() {
        openFromArticle("101");
        // The first, online open stores the two links for article 101. The server is then stopped
        // and nulled, so the relaunch below can only show those stored links.
        runUntil(() -> NewsImageLink.loadByNewsId("101").size() == 2);
        server.stop();
        server = null;
        Intent i = new Intent().putExtra("key", "101").putExtra("title", "t");
        GalleryActivity g = launch(GalleryActivity.class, i);
        ViewPager pager = g.findViewById(R.id.view_pager);
        runUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("عکس1/2", counter(g));

        // Key 104 has no stored links and no server to ask, so the screen shows the network error
        // dialog, and its yes button finishes the activity.
        GalleryActivity none = launch(GalleryActivity.class, new Intent().putExtra("key", "104").putExtra("title", "t"));
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(none.getString(R.string.error_network), ((TextView) d.findViewById(R.id.update_title_body)).getText().toString());
        d.findViewById(R.id.yes_up).performClick();
        assertTrue(none.isFinishing());
    }
}
