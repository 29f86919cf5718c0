package com.talnenix.varzeshonline.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.ProfileForgetPassActivity;
import com.talnenix.varzeshonline.activities.ProfileLoginActivity;
import com.talnenix.varzeshonline.activities.ProfileRegistrationActivity;
import com.talnenix.varzeshonline.storage.Recommendation;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ProfileTest {
    static ProfileLoginActivity submit(String email, String password) {
        ProfileLoginActivity a = launch(ProfileLoginActivity.class, new Intent());
        type(a, R.id.edit1, email);
        type(a, R.id.edit2, password);
        a.findViewById(R.id.login_prof).performClick();
        return a;
    }

    @Test
    public void emailLoginStoresTheProfile() {
        ProfileLoginActivity a = submit("ali@example.com", "pass1234");
        waitForToast(a.getString(R.string.successful_login));
        assertTrue(a.isFinishing());
        assertTrue(ProfileLoginActivity.loginFinished);
        assertEquals("1001", prefs().getString("PID", null));
        assertEquals("ali_sport", prefs().getString("username", null));
        assertEquals("pass1234", prefs().getString("password", null));
        assertEquals("ali@example.com", prefs().getString("email", null));
        assertEquals("1370/05/12", prefs().getString("birthdate", null));
        assertTrue(prefs().getString("avt_url", "").endsWith("/img/gray.png"));
        assertFalse(prefs().getBoolean("otu", true));
        assertTrue(Recommendation.getRecommendations(1).contains("ali@example.com"));
    }

    @Test
    public void formRulesRefuseBeforeSending() {
        ProfileLoginActivity a = submit("", "pass1234");
        assertEquals(a.getString(R.string.profile_empty_user), validation(a, R.id.edit1));
        a = submit("ali@example.com", "");
        assertEquals(a.getString(R.string.profile_empty_pass), validation(a, R.id.edit2));
        a = submit("ali.example.com", "pass1234");
        assertEquals(a.getString(R.string.profile_notvalid_email), validation(a, R.id.edit1));
        a = submit("ali@example.com", "pass1");
        waitForToast(a.getString(R.string.profile_mail_invalidate));
        assertFalse(a.isFinishing());

        ShadowToast.reset();
        a = launch(ProfileLoginActivity.class, new Intent());
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(a, R.id.edit1, "ali@example.com");
        type(a, R.id.edit2, "pass1234");
        a.findViewById(R.id.login_prof).performClick();
        assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("PID", null));
    }

    @Test
    public void wrongPasswordAndBlockedAccountAreRefused() {
        ProfileLoginActivity wrong = submit("ali@example.com", "pass12345");
        waitForToast(wrong.getString(R.string.profile_mail_invalidate));
        assertFalse(wrong.isFinishing());
        assertNull(prefs().getString("PID", null));

        ProfileLoginActivity a = submit("blocked@example.com", "block123");
        runUntil(() -> a.getString(R.string.error_title_block_user).equals(dialogText()));
        assertNull(prefs().getString("PID", null));
    }

    @Test
    public void linksOpenRegistrationAndForgottenPassword() {
        ProfileLoginActivity a = launch(ProfileLoginActivity.class, new Intent());
        a.findViewById(R.id.reg_entry).performClick();
        assertEquals(ProfileRegistrationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.forgetpass).performClick();
        assertEquals(ProfileForgetPassActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    static ProfileLoginActivity google(String id, String email, String name) {
        ProfileLoginActivity a = launch(ProfileLoginActivity.class, new Intent());
        assertFalse(a.isFinishing()); // the silent sign-in found no account
        a.findViewById(R.id.login_prof_google).performClick();
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent account = new Intent().putExtra("id", id).putExtra("email", email).putExtra("displayName", name)
                .putExtra("photoUrl", "https://example.com/" + id + ".png");
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, account);
        return a;
    }

    @Test
    public void googleSignInWithAKnownAccountLogsIn() {
        ProfileLoginActivity a = google("g-1002", "sara@example.com", "Sara");
        waitForToast(a.getString(R.string.successful_login));
        assertEquals("1002", prefs().getString("PID", null));
        assertEquals("g-1002", prefs().getString("GID", null));

        // a new Google id for a known e-mail is linked by the md5 token
        ShadowToast.reset();
        a = google("g-77", "ali@example.com", "Ali");
        waitForToast(a.getString(R.string.successful_login));
        assertEquals("1001", prefs().getString("PID", null));
        assertEquals("g-77", prefs().getString("GID", null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void googleSignInWithAnUnknownAccountOpensRegistration() {
        ProfileLoginActivity a = google("g-5", "new@example.com", "Newcomer");
        runUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileRegistrationActivity.class.getName(), next.getComponent().getClassName());
        HashMap<String, String> data = (HashMap<String, String>) next.getSerializableExtra("data");
        assertEquals("new@example.com", data.get("R_email"));
        assertEquals("Newcomer", data.get("R_username"));
        assertEquals("g-5", data.get("R_GID"));
        assertEquals("http://example.com/g-5.png", data.get("R_url"));
        assertNull(prefs().getString("PID", null));
    }
}
