package com.talnenix.varzeshonline.profile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** Account screens: the stored profile, form fields, and a fresh event bus after each test. */
public abstract class ProfileTest extends AppTest {
    static SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences("com.talnenix.latestnews", 0);
    }

    /** Stores a profile the way a login does. */
    static void loggedIn(String pid, String username, String email, String password) {
        prefs().edit().putString("PID", pid).putString("username", username).putString("email", email)
                .putString("password", password).putString("fname", "F").putString("lname", "L").putString("sex", "1")
                .putString("tel", "0912").putString("birthdate", "1370/5/12").putString("age", String.valueOf(System.currentTimeMillis() - 400 * 86400000L)).commit();
    }

    /** The input (or another child) of a form block, which reuses its ids in every block. */
    @SuppressWarnings("unchecked")
    static <T extends View> T in(Activity a, int block, int child) {
        return (T) a.findViewById(block).findViewById(child);
    }

    static void type(Activity a, int block, String text) {
        ((TextView) in(a, block, R.id.user_name)).setText(text);
    }

    static String validation(Activity a, int block) {
        return ((TextView) in(a, block, R.id.validation)).getText().toString();
    }

    /** The content of the latest (material) dialog shown, or null. */
    static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }

    static void waitForToast(String text) {
        runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A device has an ANDROID_ID (the app sends it as deviceid); Robolectric's starts unset. */
    @Before
    public void deviceId() {
        android.provider.Settings.Secure.putString(AppContext.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /** Activities left started from a test stay registered on the static bus; start the next test on a new one. */
    @After
    public void newEventBus() throws Exception {
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
