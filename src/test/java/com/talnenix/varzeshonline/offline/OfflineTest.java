/*
 * Robolectric tests of offline reading and saving: the tile dialog that stores one category from
 * its news list, the home dialog that saves several categories at once, the settings screen that
 * turns offline mode on or off and schedules a daily run, and GetOfflineNewsService with its
 * OfflineNewsSaver tasks. Each test switches between a reported network backed by the local
 * NewsServer on port 8765, and no network. It then checks what was kept in OfflineDao, NewsItem
 * and NewsImageLink rows and in the image cache. freshState clears the static stop flag and
 * records the active network so online() can put it back. Order inside tests matters: settings are
 * stored before going offline, and the service's tasks are awaited before stored rows are counted.
 */
package com.talnenix.varzeshonline.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.GalleryActivity;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsListActivity;
import com.talnenix.varzeshonline.activities.ResultsAndMatchesActivity;
import com.talnenix.varzeshonline.activities.SettingActivity;
import com.talnenix.varzeshonline.activities.TableActivity;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ToastThrottle;
import com.talnenix.varzeshonline.broadcast.DeleteOffNewsBroadCast;
import com.talnenix.varzeshonline.others.NewsDbHelper;
import com.talnenix.varzeshonline.services.GetOfflineNewsService;
import com.talnenix.varzeshonline.storage.NewsImageLink;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.OfflineDao;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.tasks.OfflineNewsSaver;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class OfflineTest extends AppTest {
    /**
     * The active network at setup, kept so online() can restore it after offline() cleared it.
     */
    private NetworkInfo connected;

    @Before
    public void freshState() {
        // stopRequested is static and survives between tests, so a test that swiped the
        // notification would otherwise make the next service run stop at once.
        DeleteOffNewsBroadCast.stopRequested = false;
        connected = cm().getActiveNetworkInfo();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ConnectivityManager cm() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static SharedPreferences prefs() {
        // The file the app keeps its offline switch in; tileDialogKeepsTheCategorySettings expects
        // "preference_offline" here to become true after a tile is saved. Mode 0 is private.
        return app().getSharedPreferences("com.talnenix.latestnews", 0);
    }

    /** No network: the device reports none and the server can't be reached (AppTest starts it again). */
    private void offline() {
        // A null active network makes connectivity checks fail, and stopping the server also makes
        // any request that slips through fail.
        shadowOf(cm()).setActiveNetworkInfo(null);
        server.stop();
        server = null;
    }

    private void online() throws Exception {
        shadowOf(cm()).setActiveNetworkInfo(connected);
        server = NewsServer.start(8765, Paths.get("stubs/news-server/data"));
    }

    private static Intent listIntent(String key) {
        // "key" is the category id as text: a list launched with "4" has its settings checked
        // through stored(4).
        return new Intent().putExtra("key", key).putExtra("title", "t").putExtra("listtype", "0").putExtra("defaultsubcategory", "0");
    }

    private static void tapMenu(Activity a, int position) {
        ListView menu = a.findViewById(R.id.list_slidermenu);
        // performItemClick needs a row view, so a fresh one is built from the adapter; position
        // and id are both passed as the position so the list's item-click listener sees the tapped
        // row.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    /** The list drawer's row 1 (no one logged in) is "offline". */
    private static Dialog tileDialog(NewsListActivity list) {
        tapMenu(list, 1);
        // Relies on the tap being the last thing that opened a dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static OfflineDao stored(int cid) {
        OfflineDao o = new OfflineDao();
        o.cid = cid;
        // Looks the stored settings row up by the cid set on a probe object.
        return o.loadByCid();
    }

    private static int savedIn(int category) {
        NewsItem q = new NewsItem();
        q.subjectId = category;
        // Counts the saved news of a category by querying with a probe item whose subjectId is
        // set.
        return q.getBySubject().size();
    }

    private static boolean cached(String url) {
        // An image counts as cached when the file NewsHelper maps its URL to exists under the
        // image loader's cache directory.
        return NewsHelper.getCacheFile(url, StorageUtils.getCacheDirectory(app()).getAbsolutePath()).exists();
    }

    private static View settingsRow(Dialog d, String title) {
        LinearLayout rows = d.findViewById(R.id.parent_layout);
        // Starts at child 1, so child 0 is never matched; a row is picked by the text in its
        // R.id.text view.
        for (int i = 1; i < rows.getChildCount(); i++)
            if (title.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText()))
                return rows.getChildAt(i);
        // Failing with the title in the message shows which category row the dialog lacked.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void savedCategoryIsReadableWithoutNetwork() throws Exception {
        // Starting offline shows the list has nothing stored for category 3 yet: its adapter
        // appears with 0 items.
        offline();
        NewsListActivity list = launch(NewsListActivity.class, listIntent("3"));
        ListView empty = list.findViewById(R.id.list);
        runUntil(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getAdapter().getCount());
        online();
        // Toasts are reset so the wait below catches only the save's result and not an earlier
        // warning.
        ShadowToast.reset();

        // Progress 2 asks for the top 2 items, and the checked box adds their images.
        Dialog d = tileDialog(list);
        ((SeekBar) d.findViewById(R.id.bar1)).setProgress(2);
        ((CheckBox) d.findViewById(R.id.check_aks_tile)).setChecked(true);
        d.findViewById(R.id.ok_tile).performClick();
        // While saving runs the OK button is hidden; after the success toast it is visible again.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.ok_tile).getVisibility());
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(list.getString(R.string.text_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ok_tile).getVisibility());

        // A second list launched offline can only show what the save stored.
        offline();
        NewsListActivity again = launch(NewsListActivity.class, listIntent("3"));
        ListView shown = again.findViewById(R.id.list);
        runUntil(() -> shown.getAdapter() != null);
        assertEquals(2, shown.getAdapter().getCount()); // the top 2: 104 and 103
        assertTrue(cached("http://localhost:8765/img/green.png")); // 103's header image
        // Item 103's gallery links are stored and each thumbnail is cached, so the gallery below
        // can show all 3 pages without a network.
        ArrayList<HashMap<String, String>> links = NewsImageLink.loadByNewsId("103");
        assertEquals(3, links.size());
        for (HashMap<String, String> l : links)
            assertTrue(cached(l.get("thumb_url")));
        GalleryActivity gallery = launch(GalleryActivity.class, new Intent().putExtra("key", "103").putExtra("title", "g"));
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        runUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void tileDialogKeepsTheCategorySettings() throws Exception {
        // Category 4 has nothing stored, so the count label starts at "0" and OK with zero items
        // is refused with error_number_news.
        NewsListActivity list = launch(NewsListActivity.class, listIntent("4"));
        Dialog d = tileDialog(list);
        assertEquals("0", ((TextView) d.findViewById(R.id.seekbarvalue)).getText().toString());
        d.findViewById(R.id.ok_tile).performClick();
        assertEquals(list.getString(R.string.error_number_news), ShadowToast.getTextOfLatestToast());

        ((SeekBar) d.findViewById(R.id.bar1)).setProgress(5);
        ((CheckBox) d.findViewById(R.id.check_aks_tile)).setChecked(true);
        // Setting_btn stores the choice without downloading: the dialog closes, the offline
        // preference is turned on, and the row keeps number 5, img 1 for the checked box, and
        // checked 1.
        d.findViewById(R.id.Setting_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(list.getString(R.string.Setting_accepted), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("preference_offline", false));
        OfflineDao row = stored(4);
        assertEquals(5, row.number);
        assertEquals(1, row.img);
        assertEquals(1, row.checked);

        // Reopening fills the seek bar, its label and the box from the stored row.
        d = tileDialog(list);
        assertEquals(5, ((SeekBar) d.findViewById(R.id.bar1)).getProgress());
        assertEquals("5", ((TextView) d.findViewById(R.id.seekbarvalue)).getText().toString());
        assertTrue(((CheckBox) d.findViewById(R.id.check_aks_tile)).isChecked());
        ((SeekBar) d.findViewById(R.id.bar1)).setProgress(7);
        ((CheckBox) d.findViewById(R.id.check_aks_tile)).setChecked(false);
        offline();
        // With no network OK is refused with error_network, yet the dismiss below still writes the
        // new values: 7 items and img 0 for the cleared box.
        d.findViewById(R.id.ok_tile).performClick();
        assertEquals(list.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        row = stored(4);
        assertEquals(7, row.number);
        assertEquals(0, row.img);
        assertEquals(1, row.checked); // dismissing keeps the category chosen
    }

    @Test
    public void serverFailureWhileSavingShowsTheError() {
        NewsListActivity list = launch(NewsListActivity.class, listIntent("4"));
        Dialog d = tileDialog(list);
        ((SeekBar) d.findViewById(R.id.bar1)).setProgress(3);
        // Only the server is stopped, so the connectivity check passes and the failure comes from
        // the request itself.
        server.stop(); // the device still reports a network
        server = null;
        ShadowToast.reset();
        d.findViewById(R.id.ok_tile).performClick();
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(list.getString(R.string.text_error), ShadowToast.getTextOfLatestToast());
        // After the error the dialog is usable again: OK visible and the progress bar gone.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ok_tile).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.adprogress_progressBar).getVisibility());
    }

    @Test
    public void backgroundSavingOfChosenCategories() {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // Waits until subjects are stored, since the settings dialog below finds its category rows
        // by title.
        runUntil(() -> Subject.getAllSubjects().size() > 0);
        // category 4 with images, chosen from its list
        NewsListActivity list = launch(NewsListActivity.class, listIntent("4"));
        Dialog tile = tileDialog(list);
        ((SeekBar) tile.findViewById(R.id.bar1)).setProgress(3);
        ((CheckBox) tile.findViewById(R.id.check_aks_tile)).setChecked(true);
        tile.findViewById(R.id.Setting_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Row 2 of the home drawer starts SettingActivity; the started intent is built into a
        // controller so the screen can later be driven to destroy.
        tapMenu(home, 2);
        ActivityController<SettingActivity> sc = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SettingActivity settings = sc.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The offline box is already on because the tile save turned the preference on.
        assertTrue(((CheckBox) settings.findViewById(R.id.checkoffline)).isChecked());
        settings.findViewById(R.id.settings).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The two rows are matched by their Persian titles; the first shows category 4's stored 3
        // items with images, the second is later stored as category 5.
        View world = settingsRow(d, "فوتبال جهان"), volley = settingsRow(d, "والیبال");
        assertTrue(((CheckBox) world.findViewById(R.id.check_aks_tile)).isChecked());
        assertEquals("3", ((TextView) world.findViewById(R.id.seekvalue)).getText().toString());
        ((SeekBar) world.findViewById(R.id.baroffline)).setProgress(2);
        ((CheckBox) volley.findViewById(R.id.check_aks_tile)).setChecked(true);
        ((SeekBar) volley.findViewById(R.id.baroffline)).setProgress(1);
        // Dismissing and reopening shows the second row kept its box and progress 1, so the dialog
        // stores its rows on dismiss.
        d.dismiss();
        settings.findViewById(R.id.settings).performClick();
        volley = settingsRow(ShadowDialog.getLatestDialog(), "والیبال");
        assertTrue(((CheckBox) volley.findViewById(R.id.check_aks_tile)).isChecked());
        assertEquals(1, ((SeekBar) volley.findViewById(R.id.baroffline)).getProgress());
        // Taking the screen down to destroy is what leaves the daily alarm scheduled; the newest
        // alarm repeats every day and targets GetOfflineNewsService.
        sc.pause().stop().destroy();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(alarms.size() - 1); // after the news alarm that the app's start set
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(GetOfflineNewsService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // With offline mode on, finishing home starts the service;
        // turningOfflineOffCancelsTheDailyRun checks the opposite case.
        home.finish();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GetOfflineNewsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GetOfflineNewsService.class, started).create();
        // One OfflineNewsSaver per chosen category: 2 here, for categories 4 and 5.
        assertEquals(2, GetOfflineNewsService.runningTasks.size());
        // Every task must reach FINISHED before stored rows are counted, or the counts could be
        // partial.
        runUntil(() -> {
            for (Object t : GetOfflineNewsService.runningTasks)
                if (((OfflineNewsSaver) t).getStatus() != AsyncTask.Status.FINISHED)
                    return false;
            return true;
        });
        // Category 5 was set to 1 item; only category 4 asked for images, so its item 107 has 2
        // links and 105 has none.
        assertEquals(1, savedIn(5));
        assertEquals(2, NewsImageLink.loadByNewsId("107").size()); // images for 4 only, its top 2
        assertEquals(0, NewsImageLink.loadByNewsId("105").size());
        assertTrue(cached("http://localhost:8765/img/green.png"));
        assertFalse(cached("http://localhost:8765/img/orange.png")); // 110, volleyball
        // The values from the settings dialog were kept: 2 with images for category 4, 1 for
        // category 5.
        assertEquals(2, stored(4).number);
        assertEquals(1, stored(4).img);
        assertEquals(1, stored(5).number);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 33 is the saving progress notice; its title starts with the Persian word
        // checked here.
        assertTrue(shadowOf(shadowOf(nm).getNotification(33)).getContentTitle().toString().startsWith("ذخیره "));
    }

    @Test
    public void deleteNewsStopsTheService() throws Exception {
        // A settings row for category 3 stored directly, so the service has work without going
        // through any screen.
        OfflineDao row = new OfflineDao();
        row.cid = 3;
        row.number = 4;
        row.checked = 1;
        row.save();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        synchronized (server) { // the server answers nothing while the test holds it
            Robolectric.buildService(GetOfflineNewsService.class).create();
            assertNotNull(shadowOf(nm).getNotification(33));
            // After the broadcast runs on the main looper, the stop flag is set, notification 33
            // is gone and the service has been stopped.
            shadowOf(nm).getNotification(33).deleteIntent.send(); // swiped away
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(DeleteOffNewsBroadCast.stopRequested);
            assertNull(shadowOf(nm).getNotification(33));
            assertEquals(GetOfflineNewsService.class.getName(),
                    shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        }
        // The service's only task, for category 3, has been cancelled; it still has to finish
        // before the stored count is read.
        OfflineNewsSaver saver = (OfflineNewsSaver) GetOfflineNewsService.runningTasks.get(0);
        assertTrue(saver.isCancelled());
        runUntil(() -> saver.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(savedIn(3) <= 1); // stops after the item it was saving, if any
        assertNull(shadowOf(nm).getNotification(33));
    }

    @Test
    public void homeDialogSavesChosenCategoriesNow() {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        runUntil(() -> Subject.getAllSubjects().size() > 0);
        // Row 1 of the home drawer opens the dialog that saves several categories now; its boxes
        // are tagged with category ids.
        tapMenu(home, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        LinearLayout cats = d.findViewById(R.id.ChildScrollViewChileLinear);
        ((CheckBox) cats.findViewWithTag("4")).setChecked(true);
        ((CheckBox) cats.findViewWithTag("5")).setChecked(true);
        ((SeekBar) d.findViewById(R.id.seekBar1)).setProgress(2);
        d.findViewById(R.id.startofflinesave).performClick();
        TextView status = d.findViewById(R.id.adprogress_progressBar_title);
        // The status title turning to save_severalgroup marks the end of the save: each checked
        // category then holds 2 items and unchecked category 3 holds none.
        runUntil(() -> home.getString(R.string.save_severalgroup).contentEquals(status.getText()));
        assertEquals(2, savedIn(4));
        assertEquals(2, savedIn(5));
        assertEquals(0, savedIn(3));
        d.dismiss();

        // Reopening shows the stored choice: box 4 on, box 3 off, progress 2.
        tapMenu(home, 1);
        d = ShadowDialog.getLatestDialog();
        cats = d.findViewById(R.id.ChildScrollViewChileLinear);
        assertTrue(((CheckBox) cats.findViewWithTag("4")).isChecked());
        assertFalse(((CheckBox) cats.findViewWithTag("3")).isChecked());
        assertEquals(2, ((SeekBar) d.findViewById(R.id.seekBar1)).getProgress());
    }

    /** Tiles in the home grid's adapter. */
    private static int tiles(HomeActivity home) {
        // Reads the grid's private "adapter" field by reflection; before any data it is null and
        // counts as 0 tiles.
        ListAdapter a = ReflectionHelpers.getField(home.findViewById(R.id.grid), "adapter");
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void screensShowTheirStoredCopiesWithoutNetwork() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        runUntil(() -> tiles(home) > 0);
        // Tile and tab counts are recorded online, to compare with the screens rebuilt offline.
        int tiles = tiles(home);
        Activity table = launch(TableActivity.class, new Intent().putExtra("title", "t"));
        ViewPager leagues = table.findViewById(R.id.pager);
        runUntil(() -> leagues.getAdapter() != null);
        int tabs = leagues.getAdapter().getCount();

        offline();
        // nothing stored for the fixtures screen: the offline warning, at most once in 4 seconds
        ShadowToast.reset();
        launch(ResultsAndMatchesActivity.class, new Intent().putExtra("title", "t"));
        runUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(table.getString(R.string.offline_warning), ShadowToast.getTextOfLatestToast());
        launch(ResultsAndMatchesActivity.class, new Intent().putExtra("title", "t"));
        // The second warning would come about 2 seconds after the first, inside the throttle
        // window, so the toast count stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowToast.shownToastCount());
        HomeActivity home2 = launch(HomeActivity.class, new Intent());
        runUntil(() -> tiles(home2) > 0);
        // Home and table screens launched offline show as many tiles and tabs as before, from
        // their stored copies.
        assertEquals(tiles, tiles(home2));
        Activity table2 = launch(TableActivity.class, new Intent().putExtra("title", "t"));
        ViewPager leagues2 = table2.findViewById(R.id.pager);
        runUntil(() -> leagues2.getAdapter() != null);
        assertEquals(tabs, leagues2.getAdapter().getCount());
    }

    @Test
    public void turningOfflineOffCancelsTheDailyRun() {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ActivityController<SettingActivity> sc = Robolectric.buildActivity(SettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) sc.get().findViewById(R.id.checkoffline)).setChecked(true);
        // Turning the box on shows the settings button; destroying the screen then leaves the
        // daily alarm scheduled.
        assertEquals(View.VISIBLE, sc.get().findViewById(R.id.settings).getVisibility());
        sc.pause().stop().destroy();
        assertEquals(2, shadowOf(am).getScheduledAlarms().size()); // the daily run and the news alarm that the app's start set

        sc = Robolectric.buildActivity(SettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) sc.get().findViewById(R.id.checkoffline)).setChecked(false);
        // Turning it off hides the button, turns the preference off, and on destroy the daily
        // alarm is cancelled, leaving only the news alarm.
        assertEquals(View.GONE, sc.get().findViewById(R.id.settings).getVisibility());
        sc.pause().stop().destroy();
        assertFalse(prefs().getBoolean("preference_offline", true));
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());

        HomeActivity home = launch(HomeActivity.class, new Intent());
        home.finish();
        // With offline mode off, finishing home starts no service.
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
