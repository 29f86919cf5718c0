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
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.ProfileAll;
import com.talnenix.varzeshonline.activities.ProfileImageDetail;
import com.talnenix.varzeshonline.activities.ProfileLoginActivity;
import com.talnenix.varzeshonline.activities.ProfileRegistrationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest extends ProfileTest {
    static ProfileRegistrationActivity edit() {
        return (ProfileRegistrationActivity) follow(clickAvatar(launch(ProfileAll.class, new Intent())));
    }

    static <T extends android.app.Activity> T clickAvatar(T a) {
        a.findViewById(a instanceof ProfileAll ? R.id.icon : R.id.img_profile).performClick();
        return a;
    }

    /** A cropped avatar kept on the device, as after an earlier edit. */
    static File localAvatar() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), ".croppedvarzesh");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        prefs().edit().putString("IOC", ".croppedvarzesh").commit();
        return f;
    }

    @Test
    public void anEditIsSentAndLaterLoginsReturnIt() throws Exception {
        loggedIn("1001", "ali_sport", "ali@example.com", "pass1234");
        localAvatar();
        ProfileRegistrationActivity a = edit();
        assertEquals("ali_sport", ((TextView) in(a, R.id.b3, R.id.user_name)).getText().toString());
        assertFalse(in(a, R.id.b6, R.id.user_name).isEnabled());
        type(a, R.id.b2, "Tehrani");
        a.findViewById(R.id.enter_reg_prof).performClick();
        waitForToast(a.getString(R.string.Edit_SendSuccess));
        assertTrue(a.isFinishing());
        assertEquals("Tehrani", prefs().getString("lname", null));
        assertTrue(server.uploads().isEmpty()); // the avatar went only if changed

        prefs().edit().clear().commit();
        LoginTest.submit("ali@example.com", "pass1234");
        runUntil(() -> "Tehrani".equals(prefs().getString("lname", null)));
    }

    @Test
    public void usernameChangeAndWrongPassword() {
        loggedIn("1001", "ali_sport", "ali@example.com", "pass1234");
        ProfileRegistrationActivity a = launch(ProfileRegistrationActivity.class, new Intent().putExtra("ChangeRegInfo", "1"));
        type(a, R.id.b3, "ali_new");
        a.findViewById(R.id.enter_reg_prof).performClick();
        runUntil(() -> a.getString(R.string.Edit_userimgSuccess).equals(dialogText()));
        assertEquals("ali_new", RegistrationTest.account("id", "1001").get("username"));
        assertEquals("ali_new", prefs().getString("username", null));

        prefs().edit().putString("password", "wrong99").commit();
        ProfileRegistrationActivity b = launch(ProfileRegistrationActivity.class, new Intent().putExtra("ChangeRegInfo", "1"));
        b.findViewById(R.id.enter_reg_prof).performClick();
        waitForToast(b.getString(R.string.profile_userpass_notenough));
        assertEquals("pass1234", RegistrationTest.account("id", "1001").get("password"));
    }

    static void pick(int item) {
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        menu.getRecyclerView().getChildAt(item).performClick();
    }

    @Test
    public void avatarIsViewedFullAndDeleted() throws Exception {
        loggedIn("1001", "ali_sport", "ali@example.com", "pass1234");
        prefs().edit().putString("avt_url", "http://localhost:8765/img/gray.png").commit();
        File avatar = localAvatar();
        ProfileRegistrationActivity a = launch(ProfileRegistrationActivity.class, new Intent().putExtra("ChangeRegInfo", "1"));
        clickAvatar(a);
        pick(3);
        ProfileImageDetail full = (ProfileImageDetail) follow(a);
        assertTrue(((ImageView) full.findViewById(R.id.imageprofile)).getDrawable() instanceof BitmapDrawable);

        clickAvatar(a);
        pick(2);
        waitForToast(a.getString(R.string.success_delete_image));
        assertNull(RegistrationTest.account("id", "1001").get("img"));
        assertNull(prefs().getString("avt_url", null));
        assertNull(prefs().getString("IOC", null));
        assertFalse(avatar.exists());
        assertTrue(ProfileLoginActivity.loginFinished);
    }
}
