/*
 * Covers the splash screen's start-up paths against the local server, with the app's preferences
 * file, read through prefs(), as the state shared between runs. A first run opens the intro and
 * then home. A package-replaced broadcast for this app clears the intro flag. server.setVersion,
 * called before the splash is launched, either pushes the minimum above the installed version,
 * which gives an expiry dialog leading only to the download, or raises only the latest, which
 * gives an optional update. An unreachable server sends the app home but keeps an expiry stored
 * earlier.
 */
package com.talnenix.varzeshonline.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.CheckForUpdateActivity;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.SportAppIntro;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The splash's what's-new, expiry and update checks, the update download, the first-run intro. */
public class StartUpTest extends AppTest {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
    }

    /** The class of the next activity started (each is taken once), or null. */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // A started intent with no component counts as nothing started.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The splash, run until it starts something or shows a dialog. */
    private static CheckForUpdateActivity splash() {
        CheckForUpdateActivity splash = launch(CheckForUpdateActivity.class, new Intent());
        // Either outcome ends the wait, because version checks can stop on a dialog while the
        // other paths start an activity.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsTheIntroThenHome() {
        CheckForUpdateActivity splash = launch(CheckForUpdateActivity.class, new Intent());
        assertEquals("نسخه 4.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        SportAppIntro intro = (SportAppIntro) follow(splash);
        assertTrue(splash.isFinishing());
        // Reading with a default of true shows that the splash stored Expired as false rather than
        // leaving it unset.
        assertFalse(prefs().getBoolean("Expired", true));
        // Skip is hidden, so the intro can only be left by paging to its last slide and pressing
        // done.
        assertEquals(View.INVISIBLE, intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).getVisibility());

        ViewPager pager = intro.getPager();
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(5);
        // Idling the main looper lets the pager settle on slide 5, the last of six, before that
        // slide's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(intro.getString(R.string.multimed), ((TextView) intro.getSlides().get(5).getView().findViewById(R.id.title)).getText().toString());
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        // Done stores the flag as false, again read with a true default, and starts home. The
        // second splash then goes straight home.
        assertFalse(prefs().getBoolean("FirstTimeIntroPageShown", true));
        assertEquals(HomeActivity.class.getName(), started(intro));

        // the intro shows once: the next start goes home
        assertEquals(HomeActivity.class.getName(), started(splash()));
    }

    /** PACKAGE_REPLACED for pkg, handed to the receivers the manifest registers for it (Robolectric's own
     *  sendBroadcast drops intents with data for manifest receivers, whose filters it keeps without schemes). */
    private static void replaced(String pkg) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + pkg));
        // Each receiver the manifest matches for this intent gets it directly, on the application
        // context.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent))
            receiver.onReceive(app, intent);
    }

    @Test
    public void replacingTheAppShowsTheIntroAgain() {
        prefs().edit().putBoolean("FirstTimeIntroPageShown", false).commit();
        // A replacement of another package leaves the stored flag alone. Only the app's own
        // package removes the key, which makes the next splash open the intro again.
        replaced("com.other.app");
        assertFalse(prefs().getBoolean("FirstTimeIntroPageShown", true));
        replaced(RuntimeEnvironment.getApplication().getPackageName());
        assertFalse(prefs().contains("FirstTimeIntroPageShown"));
        assertEquals(SportAppIntro.class.getName(), started(splash()));
    }

    @Test
    public void expiredVersionLeadsOnlyToTheDownload() {
        // The splash must report expired with minimum 45 but not with minimum 30 in the next test,
        // so the installed version code lies from 30 to 44. With latest 41 there, an update is
        // offered only if that code is under 41.
        server.setVersion(50, 45);
        CheckForUpdateActivity splash = splash();
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(prefs().getBoolean("Expired", false));
        assertTrue(expired.isShowing());
        assertTrue(text(expired, R.id.update_title_body).startsWith("این نسخه از برنامه دیگر پشتیبانی نمی‌شود"));
        // The expiry dialog cannot be closed by touching outside it, and it is still showing after
        // the download fails, so the app offers no way past it.
        assertFalse(shadowOf(expired).isCancelableOnTouchOutside());

        expired.findViewById(R.id.yes_up).performClick();
        // The yes button first puts up a ProgressDialog, so the wait below skips over it to the
        // error alert.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // the stand-in's APK is not signed like the app: the network-error dialog, and nothing opens
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(splash.getString(R.string.error_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(started(splash));
        assertTrue(expired.isShowing());
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        server.setVersion(41, 30);
        CheckForUpdateActivity splash = splash();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(text(update, R.id.update_text).contains("•جدول لیگ‌ها"));
        // Unlike the expiry dialog, the update offer is only non-cancelable, and no_up sends the
        // app home.
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(R.id.no_up).performClick();
        assertEquals(HomeActivity.class.getName(), started(splash));

        // A fresh splash is needed because the first one has already moved on to home.
        CheckForUpdateActivity again = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_up).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        runUntil(() -> !progress.isShowing());
        // downloaded whole, then deleted because its signature differs from the installed app's
        assertEquals(100, progress.getProgress());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/SportOnline.apk").exists());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.error_network), shadowOf(error).getMessage());
        assertNull(started(again));
    }

    @Test
    public void cancellingTheDownloadGoesHome() {
        server.setVersion(41, 30);
        CheckForUpdateActivity splash = splash();
        List<Runnable> held = new ArrayList<>();
        // The download task's runnable is held in a list instead of running, so the progress
        // dialog can be cancelled before the task does any work.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_up).performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The held task runs only after the cancel has been processed, and the splash must still
        // end by starting home.
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), started(splash));
    }

    @Test
    public void unreachableServerGoesHomeButKeepsTheExpiry() {
        // With the server stopped, every check fails to connect. The splash shows the offline
        // warning and still goes home.
        server.stop();
        server = null;
        CheckForUpdateActivity splash = splash();
        assertEquals(splash.getString(R.string.offline_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), started(splash));

        // an expiry stored earlier holds without the server: the dialog, whose download cannot start
        prefs().edit().putBoolean("Expired", true).commit();
        CheckForUpdateActivity expired = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_up).performClick();
        // The yes button cannot start a download without the server, so the splash finishes
        // itself, repeats the offline warning and starts nothing.
        runUntil(expired::isFinishing);
        assertEquals(expired.getString(R.string.offline_warning), ShadowToast.getTextOfLatestToast());
        assertNull(started(expired));
    }
}
