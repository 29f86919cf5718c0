/*
 * Plays article audio through AudioService, with ShadowMediaPlayer taking each source's duration
 * and preparation delay from the media field. A test opens an article, taps play, takes the
 * started service intent and builds AudioService from it by hand. It then watches the player strip
 * inside audio_container and the service's foreground notification. Every built activity is kept
 * in screens and the service in service, and close tears both down so nothing carries into the
 * next test. The media field must be set before play is called, because the provider installed in
 * device reads it only when the player asks.
 */
package com.talnenix.varzeshonline.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.activities.SearchActivity;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.services.AudioService;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The article's play button, AudioService's playlist on Robolectric's MediaPlayer, the strip and the notification. */
public class AudioTest extends AppTest {
    /**
     * Every activity built by screen is kept here so close can pause, stop and destroy each one in
     * that order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Stays null until play finds a started service intent; close checks for that, while
     * tapNotification assumes a service exists.
     */
    private ServiceController<AudioService> service;
    /**
     * 60000 ms long with a 200 ms preparation delay unless a test replaces the object or schedules
     * an error on it before play.
     */
    private ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 200);

    @Before
    public void device() {
        // The lambda reads the field on each lookup, so reassigning media in a test takes effect
        // without installing a new provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> media);
    }

    @After
    public void close() {
        // A test can end before play started anything, leaving service null.
        if (service != null)
            service.destroy();
        for (ActivityController<?> c : screens)
            c.pause().stop().destroy();
    }

    private <T extends Activity> T screen(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the screen is drawn and
        // ready for clicks.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Opens the article and taps its play button; the started service is run as Android would. */
    private NewsDetailActivity play(String key) {
        NewsDetailActivity a = screen(NewsDetailActivity.class, new Intent().putExtra("key", key));
        // The play button appears only after the article's data arrives, so the test waits for it
        // before clicking.
        runUntil(() -> a.findViewById(R.id.action_play) != null && a.findViewById(R.id.action_play).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.action_play).performClick();
        Intent started = shadowOf(a).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1; without a started intent service
        // stays null.
        if (started != null)
            service = Robolectric.buildService(AudioService.class, started).create().startCommand(0, 1);
        return a;
    }

    private static View strip(Activity a, int id) {
        // Looking inside audio_container keeps ids such as title or count pointing at the strip's
        // views rather than same-named views elsewhere on the screen.
        return a.findViewById(R.id.audio_container).findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) strip(a, id)).getText().toString();
    }

    /** Taps a button of the service's foreground notification. */
    private void tapNotification(int id) {
        // The notification's RemoteViews are inflated into a spare FrameLayout so their buttons
        // can be clicked; idle then runs the work those clicks post to the main looper.
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication())).findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HashMap<String, String> track(String id, String title) {
        HashMap<String, String> t = new HashMap<>();
        t.put("id", id);
        // Every track shares one stream URL, so only id and title tell playlist entries apart.
        t.put("StreamUrl", "http://localhost:8765/media/goals.mp3");
        t.put("Title", title);
        t.put("thumb_url1", "");
        return t;
    }

    @Test
    public void playButtonPlaysTheArticleInTheBackground() {
        NewsDetailActivity a = play("111");
        runUntil(() -> text(a, R.id.title).equals("گزارش صوتی گل‌های هفته"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.audio_container).getVisibility());
        assertEquals("1/1", text(a, R.id.count));
        // The server counts a "mediavisit" per item id once playback of that item begins.
        runUntil(() -> server.counts().containsKey("mediavisit:111"));
        // The 60000 ms duration shows as minutes and seconds, "01:00".
        runUntil(() -> text(a, R.id.textDuration).equals("01:00"));
        // Progress 50 puts playback half way, 30000 ms of 60000, so the elapsed text reads 00:3x.
        shadowOf((SeekBar) strip(a, R.id.progressBar)).getOnSeekBarChangeListener().onProgressChanged(null, 50, true);
        runUntil(() -> text(a, R.id.textBufferDuration).startsWith("00:3"));

        tapNotification(R.id.pause);
        // Pausing from the notification switches the strip's play button to the play icon, so the
        // strip follows the service's state.
        assertEquals(R.drawable.ic_audio_player_play, shadowOf(((ImageButton) strip(a, R.id.play)).getDrawable()).getCreatedFromResId());

        strip(a, R.id.title).performClick();
        // Tapping the strip's title reopens the playing article; the start is recorded on the
        // application, so it is read there rather than on the activity.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("111", detail.getStringExtra("key"));

        // A screen opened later shows the strip collapsed: count2 and opener visible, parent
        // hidden until opener is tapped.
        SearchActivity other = screen(SearchActivity.class, new Intent());
        runUntil(() -> other.findViewById(R.id.audio_container).getVisibility() == View.VISIBLE && strip(other, R.id.count2) != null);
        assertEquals("1/1", text(other, R.id.count2));
        assertTrue(strip(other, R.id.opener).isShown());
        assertFalse(strip(other, R.id.parent).isShown());
        strip(other, R.id.opener).performClick();
        assertTrue(strip(other, R.id.parent).isShown());
        // 1100 ms of looper time pass between expanding and collapsing, and again before
        // reopening, so each timed change finishes before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        strip(other, R.id.min).performClick();
        runUntil(() -> !strip(other, R.id.parent).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        strip(other, R.id.opener).performClick();
        assertTrue(strip(other, R.id.parent).isShown());

        // Close from the notification clears AudioService.running, makes the service stop itself
        // and hides the strip on the first article.
        tapNotification(R.id.close);
        assertFalse(AudioService.running);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(View.GONE, a.findViewById(R.id.audio_container).getVisibility());
    }

    @Test
    public void playlistRefusesDuplicatesAndStaysWithinItsEnds() {
        NewsDetailActivity a = play("111");
        runUntil(() -> text(a, R.id.title).equals("گزارش صوتی گل‌های هفته"));
        // A second tap on the same article's play button only shows a toast; the count stays 1/1.
        a.findViewById(R.id.action_play).performClick();
        idle();
        assertEquals("این موسیقی قبلا به لیست اضافه شده است.", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", text(a, R.id.count));

        // Posting a ViewState with a track map queues it behind the current one: a waiting toast,
        // count 1/2, prev disabled at the first entry and next enabled.
        EventBus.getDefault().post(new ViewState(track("112", "دوم")));
        assertEquals(a.getString(R.string.file_waiting_list), ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", text(a, R.id.count));
        assertFalse(strip(a, R.id.prev).isEnabled());
        assertTrue(strip(a, R.id.next).isEnabled());

        // prev at the first entry changes nothing; next moves to the second and disables next.
        strip(a, R.id.prev).performClick();
        assertEquals("1/2", text(a, R.id.count));
        strip(a, R.id.next).performClick();
        runUntil(() -> text(a, R.id.title).equals("دوم"));
        assertEquals("2/2", text(a, R.id.count));
        assertFalse(strip(a, R.id.next).isEnabled());
        assertTrue(strip(a, R.id.prev).isEnabled());
        // The notification's buttons keep the same ends: next on the last entry stays at 2/2, prev
        // returns to 1/2.
        tapNotification(R.id.next);
        assertEquals("2/2", text(a, R.id.count));
        tapNotification(R.id.prev);
        assertEquals("1/2", text(a, R.id.count));
    }

    @Test
    public void completionAdvancesAndReportsEachPlay() {
        // A 3000 ms track ends quickly, so the player moves to the queued track by itself and
        // reports a visit for each; track 111 is counted exactly once.
        media = new ShadowMediaPlayer.MediaInfo(3000, 200);
        NewsDetailActivity a = play("111");
        runUntil(() -> text(a, R.id.title).equals("گزارش صوتی گل‌های هفته"));
        EventBus.getDefault().post(new ViewState(track("112", "دوم")));
        runUntil(() -> text(a, R.id.title).equals("دوم") && server.counts().containsKey("mediavisit:112"));
        assertEquals(1, (int) server.counts().get("mediavisit:111"));
        assertEquals("2/2", text(a, R.id.count));
    }

    @Test
    public void anErrorStopsThePlayer() {
        // An error with what 1 and extra 0 is raised 500 ms into playback; the service shows a
        // toast, stops itself and the strip is hidden.
        media.scheduleErrorAtOffset(500, 1, 0);
        NewsDetailActivity a = play("111");
        runUntil(() -> !AudioService.running);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("با عرض تاسف"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        runUntil(() -> a.findViewById(R.id.audio_container).getVisibility() == View.GONE);
    }
}
