/*
 * Exercises NewsDetailActivity against the news server that AppTest starts on its fixed port. Each
 * test builds the intent the screen reads with article, opens it, and waits until the center view
 * turns visible. It then checks the shown texts, the rows stored in the database, the server's
 * counters and the intents the buttons start. Share targets are registered in Robolectric's
 * package manager before the screen opens, so the share code finds them when it queries for
 * ACTION_SEND handlers.
 */
package com.talnenix.varzeshonline.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.newsdetail.AudioPlayerFragment;
import com.talnenix.varzeshonline.newsdetail.NewsDetailFragment;
import com.talnenix.varzeshonline.others.NewsDbHelper;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.UserProfile;
import com.talnenix.varzeshonline.volley.VolleyController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowZoomButtonsController;

import java.util.ArrayList;
import java.util.Arrays;

public class ArticleTest extends AppTest {
    /**
     * The intent carries key (the shown id as a string), keys (the list swiped through) and
     * position (the key's index in that list). Example: article("103", 101, 102, 103) gives
     * position 2, and a key missing from keys gives -1. category is always "3". A key that is not
     * a number makes Integer.valueOf throw.
     */
    static Intent article(String key, Integer... keys) {
        Intent i = new Intent();
        i.putExtra("key", key);
        i.putExtra("position", Arrays.asList(keys).indexOf(Integer.valueOf(key)));
        i.putIntegerArrayListExtra("keys", new ArrayList<>(Arrays.asList(keys)));
        i.putExtra("category", "3");
        return i;
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    static String text(NewsDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A NewsItem with only newsId set serves as the query for findById.
     */
    static NewsItem stored(int id) {
        NewsItem q = new NewsItem();
        q.newsId = id;
        return q.findById();
    }

    /**
     * runUntil fails after 15 seconds if the center view never becomes visible.
     */
    static NewsDetailActivity open(Intent i) {
        NewsDetailActivity a = launch(NewsDetailActivity.class, i);
        runUntil(() -> a.findViewById(R.id.center).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void readsAnArticleFromTheServer() {
        NewsDetailActivity a = open(article("101", 101, 102, 103));
        // The shown title is expected to start with U+200F, the right-to-left mark. The stored
        // title, checked below, has none.
        assertEquals("\u200fپیروزی پرسپولیس مقابل سپاهان در هفته نخست", text(a, R.id.Title));
        assertTrue(text(a, R.id.newsdetail2).startsWith("پرسپولیس در هفته نخست لیگ برتر"));
        assertEquals("خبرگزاری ورزشی", text(a, R.id.newssource));
        assertEquals("340", text(a, R.id.visitNo));
        assertEquals("2", text(a, R.id.commentNo));
        assertEquals("66%", text(a, R.id.moodVotes));
        assertEquals("2 عکس", text(a, R.id.imageNo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_frame).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.offer).getVisibility());
        assertEquals("پیروزی پرسپولیس مقابل سپاهان در هفته نخست", stored(101).title);
        // The visit is reported in the background, so the test waits until the server has counted
        // it before checking UserProfile.
        runUntil(() -> server.counts().containsKey("visit:101"));
        assertTrue(UserProfile.exists(101));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void commentsLoadByThemselvesOnlyWhenTheirAreaStartsOnTheFirstScreen() {
        NewsDetailActivity a = open(article("101", 101));
        runUntil(() -> a.findViewById(R.id.reviews).getVisibility() == View.VISIBLE);
        // The server's second item gets 60 repeated paragraphs. This is meant to push the comment
        // area of 102 below the first 1400 dp screen, whereas 101's comment area starts on it.
        server.items().get(1).put("body", String.join("", java.util.Collections.nCopies(60, "<p>بند بلند متن خبر</p>")));
        NewsDetailActivity b = open(article("102", 102));
        // The test checks that something does not happen, so it cannot wait on a condition. Four
        // seconds of looper time give any automatic comment load the chance to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(View.GONE, b.findViewById(R.id.reviews).getVisibility());
    }

    /**
     * A bare down and up 10 ms apart at y 200 with no moves in between. From 300 to 50 is a 250 px
     * swipe to the left, which the test below expects to go to the next key.
     */
    static void swipe(NewsDetailActivity a, float fromX, float toX) {
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void storedRowIsShownAndRefreshOrPullFetchesTheServerCopy() throws Exception {
        NewsItem row = new NewsItem();
        row.newsId = 102;
        row.subjectId = 3;
        row.title = "نسخه ذخیره";
        row.body = "<p>متن ذخیره</p>";
        // The row is saved before the screen opens, so the screen shows the stored copy first, as
        // the next assertions check.
        row.save();
        NewsDetailActivity a = open(article("102", 101, 102));
        assertEquals("\u200fنسخه ذخیره", text(a, R.id.Title));
        assertEquals("متن ذخیره", text(a, R.id.newsdetail2).trim());
        a.findViewById(R.id.refresh).performClick();
        runUntil(() -> text(a, R.id.Title).contains("تساوی استقلال"));
        assertEquals("تساوی استقلال و تراکتور در تهران", stored(102).title);

        server.items().get(1).put("title", "عنوان تازه");
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling it
        // directly stands for a pull, since a real drag gesture is not simulated here.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipe_container))).onRefresh();
        runUntil(() -> text(a, R.id.Title).contains("عنوان تازه"));
    }

    @Test
    public void swipesMoveThroughTheKeysAndFetchMoreIdsPastTheEnd() {
        // The static is set before opening, because it would otherwise keep whatever an earlier
        // test left in it.
        AudioPlayerFragment.playerState = -1;
        NewsDetailActivity a = open(article("104", 104, 103));
        swipe(a, 300, 50);
        runUntil(() -> text(a, R.id.Title).contains("اعلام فهرست تیم ملی"));
        // A second left swipe goes past the end of the two keys. The screen then fetches more ids,
        // so newsIds grows to 104, 103, 102, 101 and 102 is shown.
        swipe(a, 300, 50);
        runUntil(() -> text(a, R.id.Title).contains("تساوی استقلال"));
        assertEquals(Arrays.asList(104, 103, 102, 101), a.newsIds);
        // A right swipe goes back one key, from 102 to 103.
        swipe(a, 50, 300);
        runUntil(() -> text(a, R.id.Title).contains("اعلام فهرست تیم ملی"));
    }

    @Test
    public void aVisitThatCannotBeReportedIsMarkedForLater() {
        NewsItem row = new NewsItem();
        row.newsId = 105;
        row.subjectId = 4;
        row.title = "رئال مادرید صدرنشین لالیگا شد";
        row.body = "<p>متن</p>";
        row.save();
        // Clearing server makes the next test's resetServer start a new server instead of
        // resetting the stopped one.
        server.stop();
        server = null;
        open(article("105", 105));
        // With no server to reach, the visit cannot be sent, and the test waits until 105 appears
        // in NewsItem.getVf10Ids.
        runUntil(() -> NewsItem.getVf10Ids().contains(105));
    }

    @Test
    public void webViewStyleRendersTheBodyInTheTemplate() {
        // The preference is committed before the screen opens, so the screen renders through the
        // WebView and hides the TextView body.
        prefs().edit().putInt("WebView", 1).commit();
        NewsDetailActivity a = open(article("101", 101));
        WebView web = a.findViewById(R.id.newsdetail);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.newsdetail2).getVisibility());
        // The body is loaded asynchronously, so the test waits until Robolectric has recorded a
        // loadDataWithBaseURL call.
        runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("پرسپولیس در هفته نخست لیگ برتر"));
    }

    /**
     * This is the preference file the app reads, opened with mode 0 (MODE_PRIVATE).
     */
    static android.content.SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences("com.talnenix.latestnews", 0);
    }

    @Test
    public void deepLinksOpenTheirNewsOnKnownHostsOnly() {
        NewsDetailActivity a = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.varzeshonline.org/news?newsid=107")));
        assertTrue(text(a, R.id.Title).contains("ستاره ایرانی"));
        // launch is used here instead of open: the activity finishes before showing content, so
        // waiting for the center view would time out.
        NewsDetailActivity b = launch(NewsDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/news?newsid=107")));
        assertTrue(b.isFinishing());
        assertEquals(b.getString(R.string.maintenance_fault), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The fake activity, named by the package plus ".Share", answers ACTION_SEND of the given MIME
     * type, so queries for share handlers list it.
     */
    static void shareTarget(String pkg, String type) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        Intent send = new Intent(Intent.ACTION_SEND).setType(type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
    }

    /**
     * Each call takes the next started intent, which must be a chooser, and returns the intent it
     * wraps.
     */
    static Intent chosen(NewsDetailActivity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareButtonsAndReadOnWebBuildTheirIntents() {
        shareTarget("org.telegram.messenger", "text/plain");
        // The app's own package is registered too, so the general share can be checked for leaving
        // it out.
        shareTarget("com.talnenix.varzeshonline", "text/plain");
        shareTarget("com.example.mail", "text/plain");
        NewsDetailActivity a = open(article("103", 103));
        String url = "localhost:8765/web/103";
        assertEquals(R.drawable.important, shadowOf(((android.widget.ImageView) a.findViewById(R.id.offer)).getDrawable()).getCreatedFromResId());

        // The button with id viber targets the Telegram package.
        a.findViewById(R.id.viber).performClick();
        Intent telegram = chosen(a);
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertTrue(telegram.getStringExtra(Intent.EXTRA_TEXT).contains("اعلام فهرست تیم ملی"));
        assertTrue(telegram.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));

        a.findViewById(R.id.email).performClick();
        Intent mail = chosen(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("اعلام فهرست تیم ملی"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));

        a.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent second = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // The chooser's main intent and its first initial intent cover the other two packages. A
        // TreeSet sorts them, so the check does not depend on which package comes first.
        assertEquals("com.example.mail org.telegram.messenger", // not the app itself
                String.join(" ", new java.util.TreeSet<>(Arrays.asList(first.getPackage(), second.getPackage()))));
        assertTrue(first.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));

        a.findViewById(R.id.readOnWeb).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://" + url, web.getDataString());
    }

    @Test
    public void collapseAndZoomButtonsChangeTheBody() throws Exception {
        NewsDetailActivity a = open(article("101", 101));
        TextView body = a.findViewById(R.id.newsdetail2);
        // Folding and unfolding are animated, so each click is followed by a wait for the final
        // visibility.
        a.findViewById(R.id.collapse).performClick();
        runUntil(() -> body.getVisibility() == View.GONE);
        a.findViewById(R.id.collapse).performClick();
        runUntil(() -> body.getVisibility() == View.VISIBLE);

        // The zoom controller is a private field of the first fragment. Its shadow can press the
        // buttons without any touches.
        java.lang.reflect.Field f = NewsDetailFragment.class.getDeclaredField("zoomController");
        f.setAccessible(true);
        ShadowZoomButtonsController zoom = Shadow.extract(f.get(a.getSupportFragmentManager().getFragments().get(0)));
        float size = body.getTextSize();
        zoom.simulateZoomInButtonClick();
        // Each zoom step changes the text size by 1 px. One step in and two out leave it 1 px
        // below the start.
        assertEquals(size + 1, body.getTextSize(), 0.01);
        zoom.simulateZoomOutButtonClick();
        zoom.simulateZoomOutButtonClick();
        assertEquals(size - 1, body.getTextSize(), 0.01);
    }

    @Test
    public void photoWallItemsAreSharedAsAJpegWithTheirCaption() {
        shareTarget("com.talnenix.varzeshonline", "image/*");
        shareTarget("com.example.photos", "image/*");
        NewsDetailActivity a = open(article("114", 114));
        a.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.photos", send.getPackage());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("غروب ورزشگاه یادگار امام\n"));
        java.io.File jpeg = new java.io.File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The image is written to a file whose name ends in ".Jpg", and the file must not be
        // empty.
        assertTrue(jpeg.getName().endsWith(".Jpg") && jpeg.length() > 0);

        // The stored row gets an image address that cannot be loaded and an empty body. Sharing
        // must still send the caption as the first line of the text.
        NewsItem unreachable = stored(114);
        unreachable.img1Url += ".missing";
        unreachable.body = "";
        unreachable.save();
        a.findViewById(R.id.btnShare).performClick();
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("غروب ورزشگاه یادگار امام\n"));
    }
}
