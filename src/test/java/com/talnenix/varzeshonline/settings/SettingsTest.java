/*
 * Tests the settings screen, opened the way a user reaches it from the live results drawer. One
 * test shows that checkbox and spinner choices reach the preferences when the activity is left and
 * are read back on reopening. It also shows that they decide which alarms are scheduled, including
 * by the boot receiver. Other tests cover sub-options refused with a toast while their news type
 * is off, section headers that expand and collapse their cards, and the image cache dialog. alarms
 * lists each scheduled alarm as target class and interval, so assertions can compare scheduling as
 * strings.
 */
package com.talnenix.varzeshonline.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.LiveResultActivity;
import com.talnenix.varzeshonline.activities.SettingActivity;
import com.talnenix.varzeshonline.activities.StyleActivity;
import com.talnenix.varzeshonline.broadcast.BootBroadCast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
    /** Settings, opened from a drawer the way a user reaches it. */
    static ActivityController<SettingActivity> open() {
        LiveResultActivity live = launch(LiveResultActivity.class, new Intent().putExtra("title", "t"));
        ListView drawer = live.findViewById(R.id.list_slidermenu);
        // Drawer item 1 opens settings. The activity is built from the intent the drawer started
        // and taken through setup (create, start, resume).
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, shadowOf(live).getNextStartedActivity()).setup();
        // Each test starts only once card18, the offline section's card, is collapsed.
        runUntil(() -> c.get().findViewById(R.id.card18).getVisibility() == View.GONE);
        return c;
    }

    static SharedPreferences prefs() {
        // The same preference file the app uses, here reached through the Robolectric application.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.talnenix.latestnews", 0);
    }

    /**
     * Taps in the order given, since some options react to the state of others.
     */
    static void tap(SettingActivity a, int... ids) {
        for (int id : ids)
            a.findViewById(id).performClick();
    }

    static boolean checked(SettingActivity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    /** The classes the scheduled alarms start. */
    static List<String> alarms() {
        List<String> out = new ArrayList<>();
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
            out.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName() + "/" + alarm.interval);
        return out;
    }

    @Test
    public void settingsAreStoredOnLeavingAndReadBack() {
        ActivityController<SettingActivity> c = open();
        SettingActivity a = c.get();
        // offlinebody writes havebody as soon as it is tapped, while the other three are only
        // checked after the activity is destroyed.
        tap(a, R.id.check_bootup_imp, R.id.check_load_photo, R.id.check_watnews, R.id.offlinebody);
        assertFalse(prefs().getBoolean("havebody", true));
        tap(a, R.id.checkoffline);
        assertTrue(prefs().getBoolean("preference_offline", false));
        // Turning offline on reveals the settings panel.
        assertEquals(View.VISIBLE, a.findViewById(R.id.settings).getVisibility());
        ((Spinner) a.findViewById(R.id.spinner_interval)).setSelection(2);
        ((Spinner) a.findViewById(R.id.spinner_fontsize_matn)).setSelection(4);
        ((Spinner) a.findViewById(R.id.spinner_font_size_nazarat)).setSelection(0);
        tap(a, R.id.detail21);
        assertEquals(StyleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Leaving through pause, stop and destroy is what stores the choices. Per the asserts
        // below, spinner positions 2, 4 and 0 become interval 10, text size 22 and comment size
        // 14.
        c.pause().stop().destroy();

        SharedPreferences p = prefs();
        assertFalse(p.getBoolean("preference_bootup", true) || p.getBoolean("preference_LoadPhoto", true));
        assertTrue(p.getBoolean("preference_whatsnew", false));
        assertEquals(10, p.getInt("preference_intervals", 1));
        assertEquals(22, p.getInt("seekBarPreference", 18));
        assertEquals(14, p.getInt("seekBarPreference_comment", 18));
        // After leaving, two alarms are scheduled: the notification receiver every 60000 ms and
        // the offline news service every AlarmManager.INTERVAL_DAY.
        assertEquals(List.of(".broadcast.NotificationBroadCast/60000", ".services.GetOfflineNewsService/" + AlarmManager.INTERVAL_DAY), alarms());
        new BootBroadCast().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(alarms().contains(".broadcast.NotificationBroadCast/" + 10 * 60 * 1000L));
        p.edit().putBoolean("preference_bootup", true).commit();
        new BootBroadCast().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarms().contains(".broadcast.NotificationBroadCast/" + 10 * 60 * 1000L));

        // A reopened activity must show every stored choice again.
        c = open();
        a = c.get();
        assertTrue(checked(a, R.id.check_watnews) && checked(a, R.id.checkoffline) && checked(a, R.id.check_bootup_imp));
        assertFalse(checked(a, R.id.check_load_photo) || checked(a, R.id.offlinebody));
        assertEquals("10", ((Spinner) a.findViewById(R.id.spinner_interval)).getSelectedItem());
        assertEquals("22", ((Spinner) a.findViewById(R.id.spinner_fontsize_matn)).getSelectedItem());
        tap(a, R.id.checkoffline);
        c.pause().stop().destroy();
        // Turning offline off and leaving removes the offline news alarm.
        assertFalse(alarms().toString(), alarms().toString().contains("GetOfflineNewsService"));
    }

    @Test
    public void subOptionsAreRefusedWhileTheirNewsIsOff() {
        ActivityController<SettingActivity> c = open();
        SettingActivity a = c.get();
        AppContext.scheduleNotifications(a, prefs());
        // This tap turns important news off, which also clears its sound and vibration options.
        tap(a, R.id.check_impnews);
        assertFalse(checked(a, R.id.check_sound_imp) || checked(a, R.id.check_vib_imp));
        // A sub-option tapped while its news is off stays unchecked and shows error_imp_news.
        tap(a, R.id.check_sound_imp);
        assertFalse(checked(a, R.id.check_sound_imp));
        assertEquals(a.getString(R.string.error_imp_news), ShadowToast.getTextOfLatestToast());
        // Turning the news back on restores both sub-options as checked.
        tap(a, R.id.check_impnews);
        assertTrue(checked(a, R.id.check_sound_imp) && checked(a, R.id.check_vib_imp));
        tap(a, R.id.check_impnews);

        tap(a, R.id.check_forcenews);
        assertFalse(checked(a, R.id.check_forcenews_sound) || checked(a, R.id.check_forcenews_vib));
        ShadowToast.reset();
        tap(a, R.id.check_forcenews_vib);
        assertFalse(checked(a, R.id.check_forcenews_vib));
        assertEquals(a.getString(R.string.error_imp_news), ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
        assertFalse(prefs().getBoolean("preference_important", true) || prefs().getBoolean("preference_forcenews_sound", true));
        assertFalse(alarms().toString(), alarms().toString().contains("NotificationBroadCast"));
    }

    @Test
    public void sectionHeadersOpenTheSectionTheyName() {
        SettingActivity a = open().get();
        // header0, above the list, slides card1-card2 and header1 card3-card5: each card and its options right under its header
        android.view.ViewGroup column = (android.view.ViewGroup) a.findViewById(R.id.header1).getParent();
        java.util.function.IntFunction<Integer> row = id -> {
            View v = a.findViewById(id);
            while (v.getParent() != column)
                v = (View) v.getParent();
            return column.indexOfChild(v);
        };
        // Eleven ids map to column indices 0 to 5, so each card and its option sit in the same
        // column child, with header1 at index 2.
        assertEquals(List.of(0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5), java.util.stream.IntStream.of(R.id.card1, R.id.check_watnews, R.id.card2, R.id.spinner_interval,
                R.id.header1, R.id.card3, R.id.check_impnews, R.id.card4, R.id.check_sound_imp, R.id.card5, R.id.check_vib_imp).mapToObj(row).collect(java.util.stream.Collectors.toList()));
        // Each row holds a header id, its expected title string, and a view that the header shows
        // and hides.
        int[][] sections = {{R.id.header1, R.string.preference_important_category, R.id.card3},
                {R.id.header5, R.string.preference_memmory_managment, R.id.image_folder},
                {R.id.header6, R.string.preference_offline, R.id.card18}};
        for (int[] s : sections) {
            View header = a.findViewById(s[0]);
            assertEquals(a.getString(s[1]), ((TextView) header.findViewById(R.id.header_txt)).getText().toString());
            header.performClick();
            runUntil(() -> a.findViewById(s[2]).getVisibility() == View.VISIBLE);
            // Lets 1200 ms of uptime pass after the section opens before the closing tap.
            long until = SystemClock.uptimeMillis() + 1200;
            runUntil(() -> SystemClock.uptimeMillis() > until);
            header.performClick();
            runUntil(() -> a.findViewById(s[2]).getVisibility() == View.GONE);
        }
    }

    @Test
    public void imageCacheLimitIsAtLeast60MB() throws Exception {
        SettingActivity a = open().get();
        // The image loader's own cache directory for this app.
        File cache = com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(a.getApplicationContext());
        try (RandomAccessFile f = new RandomAccessFile(new File(cache, "img"), "rw")) {
            // A 3 × 1048576-byte file, which the dialog then reports as containing "3.0".
            f.setLength(3 * 1048576L);
        }
        tap(a, R.id.image_folder);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.imgfoldersize)).getText().toString().contains("3.0"));
        SeekBar bar = d.findViewById(R.id.seekBar1);
        // The bar starts at 300. Setting 40 leaves it at 60, stored as "60" with a toast, so 60 is
        // the lowest value accepted; 120 is stored as is.
        assertEquals(300, bar.getProgress());
        bar.setProgress(40);
        assertEquals(60, bar.getProgress());
        assertEquals("60", prefs().getString("cacheDir_size", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("60"));
        bar.setProgress(120);
        assertEquals("120", prefs().getString("cacheDir_size", ""));
        // Clearing deletes the cache file, shows clear_cache and makes the size read 0.
        d.findViewById(R.id.cacheclearbutton).performClick();
        assertEquals(a.getString(R.string.clear_cache), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(cache, "img").exists());
        assertTrue(((TextView) d.findViewById(R.id.imgfoldersize)).getText().toString().contains(" 0 "));
        d.findViewById(R.id.dismissbutton).performClick();
        assertFalse(d.isShowing());
    }
}
