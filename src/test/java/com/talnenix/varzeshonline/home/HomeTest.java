/*
 * Drives HomeActivity on a 360 by 1600 dp screen, starting from the home grid. The tiles the
 * server returns are checked with the intents they start. When the last fetch is recent or the
 * server is down, tiles come from the stored subject table. The tests also cover the Expired flag
 * stopping setup, the drawer rows and action bar, the introduce-the-app dialog, and leaving with
 * two back presses along with the work done on finishing and destroying. Most tests set flags in
 * the app's preferences before launching. Launching goes through home(), which waits until loading
 * ends, and the tile and drawer helpers then work on the views as laid out.
 */
package com.talnenix.varzeshonline.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.AkaskhooneListActivity;
import com.talnenix.varzeshonline.activities.BookmarkActivity;
import com.talnenix.varzeshonline.activities.ContactUsActivity;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.LiveResultActivity;
import com.talnenix.varzeshonline.activities.NewsListActivity;
import com.talnenix.varzeshonline.activities.ProfileAll;
import com.talnenix.varzeshonline.activities.ProfileLoginActivity;
import com.talnenix.varzeshonline.activities.ProfilePassActivity;
import com.talnenix.varzeshonline.activities.ProfileRegistrationActivity;
import com.talnenix.varzeshonline.activities.ResultsAndMatchesActivity;
import com.talnenix.varzeshonline.activities.SearchActivity;
import com.talnenix.varzeshonline.activities.SettingActivity;
import com.talnenix.varzeshonline.activities.TableActivity;
import com.talnenix.varzeshonline.others.NewsDbHelper;
import com.talnenix.varzeshonline.services.GetOfflineNewsService;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home grid, its drawer and action bar, leaving it, and the introduce-the-app dialog. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTest extends AppTest {
    /**
     * The preferences file the app reads its start-up flags from. Tests write it before a launch
     * to steer what the launch does.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
    }

    /**
     * Waits for the progress view to go, then idles the main looper so that posted work, such as
     * dialogs and grid filling, has run before the caller looks.
     */
    private static HomeActivity home() {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        runUntil(() -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Reads the caption of each grid child in order, turning non-breaking spaces into plain ones
     * and trimming, so titles compare with plain strings.
     */
    private static List<String> tiles(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        ViewGroup grid = home.findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++)
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.myImageViewText)).getText().toString().replace('\u00a0', ' ').trim());
        return titles;
    }

    /** Taps a tile and returns the intent it starts. */
    private static Intent tap(HomeActivity home, String title) {
        // The tile's position comes from its caption, so a title not on the grid gives index -1
        // and no tile. The flipper is clicked when it is visible, otherwise imageView4, since
        // tiles show one or the other.
        ViewGroup tile = (ViewGroup) ((ViewGroup) home.findViewById(R.id.grid)).getChildAt(tiles(home).indexOf(title));
        View image = tile.findViewById(R.id.flipper);
        (image.getVisibility() == View.VISIBLE ? image : tile.findViewById(R.id.imageView4)).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the drawer row with this tag (-1 = header) and returns the intent it starts, if any. */
    private static Intent row(HomeActivity home, int tag) {
        // Opens the drawer, then searches only the visible children for the tag. The adapter
        // position is first visible position plus i. Idling after the click lets its work run, and
        // the helper returns null when the row starts no activity.
        home.findViewById(R.id.options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).getTag().equals(tag)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(home).getNextStartedActivity();
            }
        throw new AssertionError("no drawer row " + tag);
    }

    /**
     * Builds a fresh view for every adapter position, so the result also covers rows that are not
     * on screen, in adapter order.
     */
    private static List<Object> rowTags(HomeActivity home) {
        List<Object> tags = new ArrayList<>();
        ListView list = home.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            tags.add(list.getAdapter().getView(i, null, list).getTag());
        return tags;
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void tilesFromTheServerOpenTheScreenOfTheirListType() {
        HomeActivity home = home();
        // Thirteen tiles, in the order the server sends them.
        assertEquals("[داغ‌ترین‌ها, همه اخبار, فوتبال ایران, فوتبال جهان, والیبال, چندرسانه‌ای, عکاسخونه, دستچین, شکرستان, حرف مردم, نتایج زنده, لیگ‌ها, جدول لیگ‌ها]",
                tiles(home).toString());
        // On first start a MaterialDialog shows a change log, whose first header is version 4.0.
        // Showing it sets preference_whatsnew to false.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        android.support.v7.widget.RecyclerView log = (android.support.v7.widget.RecyclerView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        runUntil(() -> log.getChildCount() > 0);
        assertEquals("Version 4.0", ((TextView) log.getChildAt(0).findViewById(it.gmariotti.changelibs.R.id.chg_headerVersion)).getText().toString());
        assertFalse(prefs().getBoolean("preference_whatsnew", true));
        ViewGroup grid = home.findViewById(R.id.grid);
        // Only the sixth tile is checked for a visible sound icon.
        assertEquals(View.VISIBLE, grid.getChildAt(5).findViewById(R.id.soundimg).getVisibility());

        Intent hottest = tap(home, "داغ‌ترین‌ها");
        assertEquals(NewsListActivity.class.getName(), className(hottest));
        assertEquals("0", hottest.getStringExtra("key"));
        assertEquals("0", hottest.getStringExtra("listtype"));
        assertEquals("0", hottest.getStringExtra("defaultsubcategory"));
        // The first tile opens the news list with key, list type and default subcategory all "0",
        // and passes an advertisement XML string in "Ads".
        assertTrue(hottest.getStringExtra("Ads").startsWith("<Advertisement>"));
        Intent photos = tap(home, "عکاسخونه");
        assertEquals(AkaskhooneListActivity.class.getName(), className(photos));
        assertEquals("28", photos.getStringExtra("key"));
        assertEquals("عکاسخونه", photos.getStringExtra("title"));
        assertEquals(LiveResultActivity.class.getName(), className(tap(home, "نتایج زنده")));
        assertEquals(ResultsAndMatchesActivity.class.getName(), className(tap(home, "لیگ‌ها")));
        assertEquals(TableActivity.class.getName(), className(tap(home, "جدول لیگ‌ها")));
        assertEquals("31", tap(home, "شکرستان").getStringExtra("key"));
    }

    @Test
    public void tilesComeFromTheStoredCopyWhenFreshOrOffline() {
        home();
        // Renames subject 3 in the local table. A second launch within two minutes builds its
        // tiles from that table, so the new title appears.
        HomeActivity.sharedState.database.execSQL("UPDATE subject SET title = ? WHERE id = 3", new Object[] {"stored"});
        // fetched less than two minutes ago: the subject table
        assertTrue(tiles(home()).contains("stored"));

        // older, and the server unreachable: the subject table again
        prefs().edit().putLong("lastEnter", 0).commit();
        server.stop();
        server = null;
        assertTrue(tiles(home()).contains("stored"));

        // nothing stored either: the blocking network-error dialog
        HomeActivity.sharedState.database.execSQL("DELETE FROM subject");
        HomeActivity empty = home();
        assertTrue(tiles(empty).isEmpty());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(empty.getString(R.string.error_network), ((TextView) error.findViewById(R.id.update_title_body)).getText().toString());
    }

    @Test
    public void expiredStopsTheSetUp() {
        // With Expired set, setup stops: the grid is empty, the drawer has no adapter, no dialog
        // appears and search starts nothing. A back press still shows the back toast.
        prefs().edit().putBoolean("Expired", true).commit();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.grid)).getChildCount());
        assertNull(((ListView) home.findViewById(R.id.list_slidermenu)).getAdapter());
        assertNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.search).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertEquals(home.getString(R.string.back), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerRowsAndActionBar() {
        // A stored username and PID make the screen logged in, which hides the Login button and
        // adds the profile rows.
        prefs().edit().putBoolean("FirstTimeIntroPageShown", false).putString("username", "ali_rezaei").putString("PID", "7").commit();
        HomeActivity home = home();
        home.findViewById(R.id.search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), className(search));
        assertNull(search.getStringExtra("Cat"));
        home.findViewById(R.id.BookmarkAll).performClick();
        assertEquals(BookmarkActivity.class.getName(), className(shadowOf(home).getNextStartedActivity()));
        // The header is tagged -1, followed by tags 0 to 3 and 8 to 13; tags 4 to 7 are not in the
        // drawer.
        assertEquals("[-1, 0, 1, 2, 3, 8, 9, 10, 11, 12, 13]", rowTags(home).toString());
        assertEquals(View.GONE, home.findViewById(R.id.Login).getVisibility());
        assertEquals(ProfileAll.class.getName(), className(row(home, -1)));
        Intent edit = row(home, 0);
        assertEquals(ProfileRegistrationActivity.class.getName(), className(edit));
        assertEquals("1", edit.getStringExtra("ChangeRegInfo"));
        assertEquals(ProfilePassActivity.class.getName(), className(row(home, 1)));
        assertEquals(SettingActivity.class.getName(), className(row(home, 3)));
        // Row 9 starts a view intent for a fixed channel Uri.
        assertEquals(Uri.parse("http://telegram.me/examplechannel"), row(home, 9).getData());
        Intent contact = row(home, 13);
        assertEquals(ContactUsActivity.class.getName(), className(contact));
        assertFalse(contact.getBooleanExtra("isAkaskhooone", true));

        // the web site through a chooser that leaves the app itself out
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news-app.example"));
        // Two activities resolve the site intent: the app's own and one in "com.browser". The
        // chooser's main intent targets the browser package, and its initial-intents array is
        // empty.
        for (String pkg : new String[] {home.getPackageName(), "com.browser"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, info);
        }
        Intent chooser = row(home, 8);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.browser", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

        row(home, 12);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // The server's version values are changed before row 10 is tapped, and that tap then leads
        // to a dialog containing update_text.
        server.setVersion(41, 30);
        row(home, 10);
        runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.update_text) != null);

        // row 2 saves categories for offline reading, as in the other drawers
        row(home, 2);
        // Row 2 opens a dialog holding the ChildScrollViewChileLinear container.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ChildScrollViewChileLinear));
    }

    @Test
    public void introduceTheAppBySmsFileOrMail() throws Exception {
        HomeActivity home = home();
        // Without a stored username the Login button is shown and opens ProfileLoginActivity.
        home.findViewById(R.id.Login).performClick();
        assertEquals(ProfileLoginActivity.class.getName(), className(shadowOf(home).getNextStartedActivity()));
        row(home, 11);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The SMS option starts an smsto: intent with the sms_body text. The mail option starts a
        // chooser whose wrapped intent uses a mailto Uri and the present_app subject.
        dialog.findViewById(R.id.txt_send_sms).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals(home.getString(R.string.sms_body), sms.getStringExtra("sms_body"));
        dialog.findViewById(R.id.txt_send_mail).performClick();
        Intent mail = (Intent) shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(home.getString(R.string.present_app), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // no downloaded APK to send: the error dialog
        dialog.findViewById(R.id.txt_send_file).performClick();
        // With no APK at download/SportOnline.apk in external storage, an alert with
        // error_share_apk is shown and no activity starts.
        assertEquals(home.getString(R.string.error_share_apk), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(home).getNextStartedActivity());

        // with it: a chooser of the apps that take a file, the app itself left out
        File apk = new File(Environment.getExternalStorageDirectory(), "download/SportOnline.apk");
        apk.getParentFile().mkdirs();
        // An empty file is enough. The chooser then wraps a send intent aimed at the one
        // registered package, with the APK's path in EXTRA_STREAM.
        apk.createNewFile();
        Intent send = new Intent(Intent.ACTION_SEND).setType("*/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.messenger";
        info.activityInfo.name = "com.messenger.Share";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(send, info);
        dialog.findViewById(R.id.txt_send_file).performClick();
        Intent file = (Intent) shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.messenger", file.getPackage());
        assertEquals(Uri.fromFile(apk).getPath(), ((Uri) file.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void backTwiceLeavesThenWaitingWorkIsDone() {
        // The id of the server's first item, used below for a stored news row with VF 10.
        int id = ((Number) server.items().get(0).get("id")).intValue();
        prefs().edit().putBoolean("otu", true).putString("username", "ali_rezaei").putBoolean("preference_offline", true).commit();
        // Built through a controller so the test can later drive pause, stop and destroy itself.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        HomeActivity home = controller.get();
        HomeActivity.sharedState.database.execSQL("INSERT INTO news(id, subjectId, VF, isbookmark) VALUES (?, 3, 10, 0)", new Object[] {id});
        // The recursive CTE counts x from 1 to 1005, adding news ids 100001 through 101005.
        // Together with the row above, that makes over 1000 rows for onDestroy to trim.
        HomeActivity.sharedState.database.execSQL("WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < 1005)"
                + " INSERT INTO news(id, subjectId, isbookmark) SELECT 100000 + x, 3, 0 FROM n");

        // The first back press only shows the back toast.
        home.onBackPressed();
        assertEquals(home.getString(R.string.back), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After 2.1 seconds the press no longer counts, so the next press is treated as a first
        // one again. The press after it, coming within the window, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Finishing removes the stored username when the preferences set above are in place.
        assertFalse(prefs().contains("username"));
        // finish restarts the offline service and resends the visit that failed before
        assertEquals(GetOfflineNewsService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        runUntil(() -> server.counts().containsKey("visit:" + id));
        // onDestroy keeps at most 1000 news rows
        controller.pause().stop().destroy();
        // Waits until the news table has been cut down to exactly 1000 rows.
        runUntil(() -> NewsItem.getNewsCount() == 1000);
    }
}
