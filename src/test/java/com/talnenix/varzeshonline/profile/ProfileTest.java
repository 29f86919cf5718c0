/*
 * Base class of the profile tests, holding only static helpers and no state of its own. loggedIn
 * writes the preference keys a login leaves behind, and account finds a map in the fake server's
 * accounts. in, type and validation reach a child inside a form block; the lookup has to go
 * through the block because blocks reuse their child ids. avatarMenu, dialogText, waitForDialog
 * and waitForToast drive and poll MaterialDialog menus and toasts through Robolectric shadows.
 * age400 builds the age text expected for the account loggedIn stores.
 */
package com.talnenix.varzeshonline.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** Account screens: the stored profile, form blocks (which reuse their child ids), dialogs and toasts. */
public abstract class ProfileTest extends AppTest {
    /**
     * The preference file the tests read and write; mode 0 is Context.MODE_PRIVATE.
     */
    static SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences("com.talnenix.latestnews", 0);
    }

    /** Stores account 1001's profile the way a login does. */
    static void loggedIn() {
        // The age value is an epoch-millisecond string 400 days in the past: 400 × 86400000L =
        // 34,560,000,000 ms. The L suffix keeps the product in long, because it exceeds the int
        // maximum of 2,147,483,647. commit writes synchronously.
        prefs().edit().putString("PID", "1001").putString("username", "ali_sport").putString("email", "ali@example.com")
                .putString("password", "pass1234").putString("fname", "F").putString("lname", "L").putString("sex", "1")
                .putString("tel", "0912").putString("age", String.valueOf(System.currentTimeMillis() - 400 * 86400000L)).commit();
    }

    static Map<String, Object> account(String key, String value) {
        // Values are compared through String.valueOf, so a numeric id 1001 matches "1001". The
        // first match wins, and null is returned when nothing matches.
        for (Map<String, Object> m : server.accounts()) if (value.equals(String.valueOf(m.get(key)))) return m;
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T in(Activity a, int block, int child) {
        // Unchecked cast to whatever type the caller assigns to; a wrong type fails with
        // ClassCastException where the result is used.
        return (T) a.findViewById(block).findViewById(child);
    }

    /**
     * Every form block uses user_name as the id of its input field.
     */
    static void type(Activity a, int block, String text) {
        ((TextView) in(a, block, R.id.user_name)).setText(text);
    }

    static String validation(Activity a, int block) {
        return ((TextView) in(a, block, R.id.validation)).getText().toString();
    }

    static void submit(Activity a) {
        a.findViewById(R.id.enter_reg_prof).performClick();
    }

    /** Taps the avatar, then an item of its menu (0 camera, 1 gallery, 2 delete, 3 view). */
    static void avatarMenu(Activity a, int item) {
        a.findViewById(R.id.img_profile).performClick();
        // Idles the main looper so the menu dialog is shown and its recycler has children before
        // one is picked by index.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(item).performClick();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a MaterialDialog still showing, so a dismissed
        // dialog with matching text does not satisfy waitForDialog.
        return d instanceof MaterialDialog && d.isShowing() ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }

    static void waitForDialog(Activity a, int text) {
        runUntil(() -> a.getString(text).equals(dialogText()));
    }

    static void waitForToast(Activity a, int text) {
        runUntil(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** "z days and t hours" for an account 400 days old. */
    static String age400(Activity a) {
        // The daybased template marks days with z and hours with t.
        return a.getString(R.string.daybased).replace("z", "400").replace("t", "0");
    }

}
