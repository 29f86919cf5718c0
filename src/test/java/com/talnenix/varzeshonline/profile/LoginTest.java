/*
 * Robolectric tests of sign-in on ProfileLoginActivity against the stub accounts: e-mail login
 * storing the profile, form checks, refusals for a wrong, too short or blocked login, the
 * no-network guard, and Google sign-in that links a known account or hands an unknown one to
 * registration. login and google are static so other profile tests reuse them; EditProfileTest
 * calls login to sign in again.
 */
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
    static ProfileLoginActivity login(String email, String password, boolean online) {
        ProfileLoginActivity a = launch(ProfileLoginActivity.class, new Intent());
        // The network is cleared after launch but before the click, so only the submit sees no
        // connection.
        if (!online) shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(a, R.id.edit1, email);
        type(a, R.id.edit2, password);
        a.findViewById(R.id.login_prof).performClick();
        return a;
    }

    @Test
    public void emailLoginStoresTheProfile() {
        ProfileLoginActivity a = login("ali@example.com", "pass1234", true);
        waitForToast(a, R.string.successful_login);
        assertTrue(a.isFinishing() && ProfileLoginActivity.loginFinished);
        // Four values joined into one string, so a single failure shows them all.
        assertEquals("1001 ali_sport pass1234 1370/05/12", prefs().getString("PID", null) + " " + prefs().getString("username", null)
                + " " + prefs().getString("password", null) + " " + prefs().getString("birthdate", null));
        assertTrue(prefs().getString("avt_url", "").endsWith("/img/gray.png"));
        // A successful login turns "otu" off.
        assertFalse(prefs().getBoolean("otu", true));
        // The entered e-mail is kept among getRecommendations(1).
        assertTrue(Recommendation.getRecommendations(1).contains("ali@example.com"));
    }

    @Test
    public void refusedLoginsAndLinks() {
        // Empty fields and a malformed address are caught on the form; validation reads the error
        // of the named field.
        ProfileLoginActivity a = login("", "pass1234", true);
        assertEquals(a.getString(R.string.profile_empty_user), validation(a, R.id.edit1));
        a = login("ali@example.com", "", true);
        assertEquals(a.getString(R.string.profile_empty_pass), validation(a, R.id.edit2));
        a = login("ali.example.com", "pass1234", true);
        assertEquals(a.getString(R.string.profile_notvalid_email), validation(a, R.id.edit1));
        // The two links start registration and the forgotten-password screen.
        a.findViewById(R.id.reg_entry).performClick(); // the links under the form
        assertEquals(ProfileRegistrationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.forgetpass).performClick();
        assertEquals(ProfileForgetPassActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ProfileLoginActivity tooShort = login("ali@example.com", "pass1", true);
        waitForToast(tooShort, R.string.profile_mail_invalidate);
        // Reset so the second wait cannot be satisfied by the toast from the too-short attempt.
        ShadowToast.reset();
        ProfileLoginActivity wrong = login("ali@example.com", "pass12345", true);
        waitForToast(wrong, R.string.profile_mail_invalidate);
        ProfileLoginActivity blocked = login("blocked@example.com", "block123", true);
        // A blocked account gets a dialog rather than a toast.
        waitForDialog(blocked, R.string.error_title_block_user);
        assertFalse(wrong.isFinishing() || tooShort.isFinishing());
        // No refused attempt stored a profile id.
        assertNull(prefs().getString("PID", null));
        a = login("ali@example.com", "pass1234", false);
        // The network check runs on the click itself, so the toast is already there without
        // waiting.
        assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    static ProfileLoginActivity google(String id, String email) {
        ProfileLoginActivity a = launch(ProfileLoginActivity.class, new Intent());
        assertFalse(a.isFinishing()); // the silent sign-in found no account
        a.findViewById(R.id.login_prof_google).performClick();
        // The sign-in intent sent for a result is answered with RESULT_OK and the account extras a
        // picker would return.
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("email", email)
                .putExtra("displayName", "Newcomer").putExtra("photoUrl", "https://example.com/" + id + ".png"));
        return a;
    }

    @Test
    public void googleSignInWithKnownAccounts() {
        ProfileLoginActivity a = google("g-1002", "sara@example.com");
        waitForToast(a, R.string.successful_login);
        // Google id g-1002 belongs to account 1002, and both ids are stored.
        assertEquals("1002 g-1002", prefs().getString("PID", null) + " " + prefs().getString("GID", null));
        ShadowToast.reset();
        a = google("g-77", "ali@example.com"); // a new Google id for a known e-mail is linked by the md5 token
        waitForToast(a, R.string.successful_login);
        assertEquals("1001 g-77", prefs().getString("PID", null) + " " + prefs().getString("GID", null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void googleSignInWithAnUnknownAccountOpensRegistration() {
        ProfileLoginActivity a = google("g-5", "new@example.com");
        // The activity finishes and starts registration, passing the Google data in a "data" map.
        runUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileRegistrationActivity.class.getName(), next.getComponent().getClassName());
        HashMap<String, String> data = (HashMap<String, String>) next.getSerializableExtra("data");
        assertEquals("new@example.com Newcomer g-5 http://example.com/g-5.png",
                data.get("R_email") + " " + data.get("R_username") + " " + data.get("R_GID") + " " + data.get("R_url"));
        assertNull(prefs().getString("PID", null));
    }
}
