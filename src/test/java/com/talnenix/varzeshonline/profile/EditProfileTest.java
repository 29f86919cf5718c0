/*
 * Robolectric tests of profile editing through ProfileRegistrationActivity opened in edit mode:
 * sending a changed field, changing the username, edits the server refuses, and viewing and
 * deleting the avatar. They start from ProfileTest's logged-in account 1001 on the stub server and
 * check both the local preferences and the server's account record.
 */
package com.talnenix.varzeshonline.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.ProfileLoginActivity;
import com.talnenix.varzeshonline.activities.ProfileRegistrationActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class EditProfileTest extends ProfileTest {
    static ProfileRegistrationActivity edit() {
        // "ChangeRegInfo" set to "1" opens the screen as an edit of the stored profile; without it
        // the same activity serves registration.
        return launch(ProfileRegistrationActivity.class, new Intent().putExtra("ChangeRegInfo", "1"));
    }

    /** A cropped avatar kept on the device, as after an earlier edit. */
    static File localAvatar() throws Exception {
        // Writes an 8x8 JPEG to external storage and records its name under "IOC", so the screen
        // finds a local avatar as if edited before.
        File f = new File(Environment.getExternalStorageDirectory(), ".croppedvarzesh");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        prefs().edit().putString("IOC", ".croppedvarzesh").commit();
        return f;
    }

    @Test
    public void anEditIsSentAndLaterLoginsReturnIt() throws Exception {
        loggedIn();
        localAvatar();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1); // "edit profile"
        ProfileRegistrationActivity a = (ProfileRegistrationActivity) follow(home);
        // The form is filled from the stored profile, and the field in block b6 cannot be edited.
        assertEquals("ali_sport", ((TextView) in(a, R.id.b3, R.id.user_name)).getText().toString());
        assertFalse(in(a, R.id.b6, R.id.user_name).isEnabled());
        type(a, R.id.b2, "Tehrani");
        submit(a);
        waitForToast(a, R.string.Edit_SendSuccess);
        assertTrue(a.isFinishing());
        assertEquals("Tehrani", prefs().getString("lname", null));
        assertTrue(server.uploads().isEmpty()); // the unchanged avatar is not sent

        // Clearing the preferences and logging in again shows the new last name came back from the
        // server and not from the local copy.
        prefs().edit().clear().commit();
        LoginTest.login("ali@example.com", "pass1234", true);
        runUntil(() -> "Tehrani".equals(prefs().getString("lname", null)));
    }

    @Test
    public void usernameChangeAndRefusedEdits() {
        loggedIn();
        ProfileRegistrationActivity a = edit();
        type(a, R.id.b3, "ali_new");
        submit(a);
        // A username change ends with the Edit_userimgSuccess dialog and is stored both on the
        // server and locally.
        waitForDialog(a, R.string.Edit_userimgSuccess);
        assertEquals("ali_new", account("id", "1001").get("username"));
        assertEquals("ali_new", prefs().getString("username", null));

        // With a stored password that does not match, the server refuses the edit and the account
        // keeps its password.
        prefs().edit().putString("password", "wrong99").commit();
        submit(a = edit());
        waitForToast(a, R.string.profile_userpass_notenough);
        assertEquals("pass1234", account("id", "1001").get("password"));
        // An unknown profile id 999 gets the general unknown_error_login toast.
        prefs().edit().putString("PID", "999").commit();
        submit(a = edit());
        waitForToast(a, R.string.unknown_error_login);
        // A Google-linked login: GID set and the stored password emptied.
        prefs().edit().putString("PID", "1001").putString("GID", "g-1001").putString("password", "").commit();
        type(a = edit(), R.id.b3, "ab"); // a Google-linked account keeps no password, and its other fields are still checked
        submit(a);
        // "ab" is rejected for the username before anything is sent.
        assertEquals(a.getString(R.string.profile_user_notenough), validation(a, R.id.b3));
    }

    @Test
    public void avatarIsViewedFullAndDeleted() throws Exception {
        loggedIn();
        // The avatar exists both as a server URL and as the local file.
        prefs().edit().putString("avt_url", "http://localhost:8765/img/gray.png").commit();
        File avatar = localAvatar();
        ProfileRegistrationActivity a = edit();
        // Menu entry 3 opens a screen whose image view holds a bitmap; entry 2 deletes the avatar.
        avatarMenu(a, 3);
        assertTrue(((ImageView) follow(a).findViewById(R.id.imageprofile)).getDrawable() instanceof BitmapDrawable);
        avatarMenu(a, 2);
        waitForToast(a, R.string.success_delete_image);
        assertNull(account("id", "1001").get("img"));
        // The nested default makes this null only when both "avt_url" and "IOC" are gone.
        assertNull(prefs().getString("avt_url", prefs().getString("IOC", null)));
        assertFalse(avatar.exists());
        // With no avatar the image view falls back to the add_prof drawable.
        assertEquals(R.drawable.add_prof, shadowOf(((ImageView) a.findViewById(R.id.img_profile)).getDrawable()).getCreatedFromResId());
        assertTrue(ProfileLoginActivity.loginFinished);
    }
}
