/*
 * Covers the periodic news check: an alarm set on boot or on app start fires
 * NotificationBroadCast, which starts NotificationService. The service fetches items, posts one
 * notification per item that qualifies, writes the largest id it saw to the "h_lte" preference and
 * stops itself. Tests change settings by writing the "com.talnenix.latestnews" preferences
 * directly or through SettingActivity. They read AlarmManager's next alarm and the ids of active
 * notifications. Every test starts with the Junk_Service table emptied, and a started service must
 * be run to completion by follow before notifications are read.
 */
package com.talnenix.varzeshonline.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.activities.SettingActivity;
import com.talnenix.varzeshonline.services.NotificationService;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The news alarm, its receivers, NotificationService against the stand-in server, and the notifications' actions. */
public class NotificationTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file the app reads for the interval, vibration, boot and category switches, written
     * directly so a test can skip the settings screen.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void nothingSeenYet() {
        HomeActivity.sharedState.database.delete("Junk_Service", null, null);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // null when no alarm is scheduled.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    /** Runs the service the receiver started, as Android would, until it stops itself. */
    private NotificationService follow(Intent started) {
        // Only create is called, and the service's work starts there; waiting until it stops
        // itself means every notification is posted when this returns.
        ServiceController<NotificationService> s = Robolectric.buildService(NotificationService.class, started).create();
        runUntil(() -> shadowOf(s.get()).isStoppedBySelf());
        return s.get();
    }

    private TreeSet<Integer> notified() {
        // A TreeSet makes the comparison independent of posting order.
        TreeSet<Integer> ids = new TreeSet<>();
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications())
            ids.add(n.getId());
        return ids;
    }

    /**
     * Copies the first server item so all fields exist, then sets id, category, the given flag
     * ("hot" or "imp") to 1 and a time that many hours back; 24 * 5 hours is 432,000,000 ms.
     */
    private void add(int id, int cat, String kind, double hours) {
        Map<String, Object> it = new HashMap<>(server.items().get(0));
        it.put("id", id);
        it.put("cat", cat);
        it.put(kind, 1);
        it.put("t", System.currentTimeMillis() - (long) (hours * 3600000));
        server.items().add(it);
    }

    @Test
    public void bootAlarmNotifiesNewHotAndImportantNews() throws Exception {
        // An interval of 5 is minutes: the alarm repeats every 300000 ms.
        prefs.edit().putInt("preference_intervals", 5).putBoolean("preference_forcenews_vibrator", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5 * 60 * 1000L, alarm().getIntervalMs());

        // Sending the alarm's PendingIntent reaches the receiver; idling lets it start the
        // service.
        alarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        follow(shadowOf(app).getNextStartedService());
        assertEquals(new TreeSet<>(List.of(103, 104, 107, 109)), notified());
        int sounds = 0, vibrations = 0;
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            if (n.getNotification().sound != null) {
                assertEquals("android.resource://com.talnenix.varzeshonline/" + R.raw.notification_sound, n.getNotification().sound.toString());
                sounds++;
            }
            vibrations += (n.getNotification().defaults & Notification.DEFAULT_VIBRATE) != 0 ? 1 : 0;
        }
        // Two of the four notifications use the app's raw sound, and one vibrates.
        assertEquals(2, sounds);
        assertEquals(1, vibrations);
        Notification hot = shadowOf(manager).getNotification(104);
        assertEquals(R.drawable.monasebati, shadowOf(manager).getNotification(109).icon);
        NewsItem stored = new NewsItem();
        stored.newsId = 104;
        // The server title of item 104 must match the stored row, so a notified item is saved
        // locally.
        String title = (String) server.items().stream().filter(it -> ((Number) it.get("id")).intValue() == 104).findFirst().get().get("title");
        assertEquals(title, stored.findById().title);

        // The content intent holds a back stack: HomeActivity first, then the article for 104.
        Intent[] opened = shadowOf(hot.contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(NewsDetailActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals("104", opened[1].getStringExtra("key"));

        android.view.View big = hot.bigContentView.apply(app, new FrameLayout(app));
        // The expanded view's bookmark button bookmarks only its own item, 104, not 103.
        big.findViewById(R.id.bookmark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NewsItem.isBookmarked("104"));
        assertFalse(NewsItem.isBookmarked("103"));

        // A ResolveInfo registered for text/plain ACTION_SEND gives the share button a target; the
        // chooser's wrapped intent carries the title followed by a newline.
        android.content.pm.ResolveInfo chat = new android.content.pm.ResolveInfo();
        chat.activityInfo = new android.content.pm.ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        big.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(title + "\n"));
    }

    @Test
    public void onlyUnseenRecentItemsAfterTheStoredTickNotify() {
        // Item 990 is hot and five days old, 991 is important and one hour old, both in category
        // 3.
        add(990, 3, "hot", 24 * 5);
        add(991, 3, "imp", 1);
        prefs.edit().putString("h_lte", "105").putBoolean("preference_important_cat_varzeshi", false).commit();
        follow(new Intent(app, NotificationService.class));
        // Only 107 and 109 notify, yet "h_lte" becomes 991, so the stored tick moves to the
        // largest id even past items that were not notified.
        assertEquals(new TreeSet<>(List.of(107, 109)), notified());
        assertEquals("991", prefs.getString("h_lte", null));

        manager.cancelAll();
        // Rolling the tick back to 105 notifies nothing the second time, so items already handled
        // are not repeated.
        prefs.edit().putString("h_lte", "105").commit();
        follow(new Intent(app, NotificationService.class));
        assertTrue(notified().isEmpty());
    }

    @Test
    public void expiredAppFetchesNothing() {
        prefs.edit().putBoolean("Expired", true).commit();
        // Inline execution means any fetch would finish inside create; finally restores the
        // executor even if create throws.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            Robolectric.buildService(NotificationService.class).create();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        assertTrue(notified().isEmpty());
        // With "Expired" set nothing is notified and "h_lte" is never written.
        assertNull(prefs.getString("h_lte", null));
    }

    @Test
    public void eachStartOfTheAppSetsTheNewsAlarmAtTheStoredInterval() {
        shadowOf(Looper.getMainLooper()).idle();
        // App start sets a one-minute alarm by default.
        assertEquals(60 * 1000L, alarm().getIntervalMs());
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        ((android.widget.Spinner) settings.get().findViewById(R.id.spinner_interval)).setSelection(2);
        settings.pause().stop().destroy();
        app.onCreate(); // the app's next start
        shadowOf(Looper.getMainLooper()).idle();
        // The next start replaces the alarm rather than adding one.
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertEquals(10 * 60 * 1000L, alarm().getIntervalMs());

        settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // With both checkboxes toggled from their defaults, the next start sets no alarm.
        settings.get().findViewById(R.id.check_forcenews).performClick();
        settings.get().findViewById(R.id.check_impnews).performClick();
        settings.pause().stop().destroy();
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarm());
    }

    @Test
    public void alarmIsKeptOnlyWhileSomethingIsWanted() {
        // With "preference_bootup" false, BOOT_COMPLETED sets no alarm; once true,
        // QUICKBOOT_POWERON sets one.
        prefs.edit().putBoolean("preference_bootup", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarm());

        prefs.edit().putBoolean("preference_bootup", true).commit();
        app.sendBroadcast(new Intent("android.intent.action.QUICKBOOT_POWERON"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarm());

        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.check_forcenews).performClick();
        settings.get().findViewById(R.id.check_impnews).performClick();
        settings.pause().stop().destroy();
        // Closing settings with both news checkboxes toggled cancels the alarm at once, without a
        // restart.
        assertNull(alarm());

        // The receiver is called directly: with nothing wanted it starts no service, and with
        // "preference_important" on but no network it still starts none.
        Intent alarm = new Intent(app, com.talnenix.varzeshonline.broadcast.NotificationBroadCast.class);
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        prefs.edit().putBoolean("preference_important", true).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        follow(new Intent(app, NotificationService.class)); // started just before the network went: it still ends
        assertTrue(notified().isEmpty());
    }
}
