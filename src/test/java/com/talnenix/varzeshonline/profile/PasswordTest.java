/*
 * Robolectric tests of changing the password on ProfilePassActivity, given current then new, and
 * of requesting a forgotten password on ProfileForgetPassActivity. They check the local
 * preferences, the stub account record and the server's request counts.
 */
package com.talnenix.varzeshonline.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.ProfileForgetPassActivity;
import com.talnenix.varzeshonline.activities.ProfilePassActivity;

import org.junit.Test;

public class PasswordTest extends ProfileTest {
    static ProfilePassActivity change(String current, String next) {
        ProfilePassActivity a = launch(ProfilePassActivity.class, new Intent());
        type(a, R.id.edit1, current);
        type(a, R.id.edit2, next);
        submit(a);
        return a;
    }

    @Test
    public void passwordChangeIsSentAndStored() {
        loggedIn();
        ProfilePassActivity a = change("pass1234", "newpass9");
        waitForToast(a, R.string.login_success_pass);
        assertTrue(a.isFinishing());
        assertEquals("newpass9", prefs().getString("password", null));
        assertEquals("newpass9", account("id", "1001").get("password"));
    }

    @Test
    public void passwordRulesAndAWrongCurrentPassword() {
        loggedIn();
        ProfilePassActivity a = change("pass1234", "new9");
        // The 4-character new password "new9" is rejected on the form, as is the current password
        // "pass" below, while the 8-character values pass.
        assertEquals(a.getString(R.string.profile_pass_notenough), validation(a, R.id.edit2));
        a = change("pass", "newpass9");
        assertEquals(a.getString(R.string.profile_pass_notenough), validation(a, R.id.edit1));
        a = change("wrong99", "newpass9");
        // A wrong current password is refused by the server: the screen stays open and the account
        // keeps "pass1234".
        waitForToast(a, R.string.login_error_pass);
        assertFalse(a.isFinishing());
        assertEquals("pass1234", account("id", "1001").get("password"));
    }

    static ProfileForgetPassActivity forgot(String email) {
        ProfileForgetPassActivity a = launch(ProfileForgetPassActivity.class, new Intent());
        type(a, R.id.edit1, email);
        submit(a);
        return a;
    }

    @Test
    public void forgottenPasswordIsRequestedForTheEmail() {
        ProfileForgetPassActivity a = forgot("ali@example.com");
        waitForToast(a, R.string.profile_forg_pass_success);
        assertTrue(a.isFinishing());
        // The server counted exactly one forgotten-password request for this address.
        assertEquals(Integer.valueOf(1), server.counts().get("forgot:ali@example.com"));
        a = forgot("nobody@example.com");
        // An address with no account gets prof_email_txt_error and the screen stays open.
        waitForToast(a, R.string.prof_email_txt_error);
        assertFalse(a.isFinishing());
        a = forgot("ali@example");
        assertEquals(a.getString(R.string.profile_notvalid_email), validation(a, R.id.edit1));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // nothing is sent
        // The rejected address is not kept among the recommendations.
        assertFalse(com.talnenix.varzeshonline.storage.Recommendation.getRecommendations(1).contains("ali@example"));
    }
}
