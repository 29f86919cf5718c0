/*
 * Robolectric tests of the home drawer header: it shows the logged-in user's name and age, logs
 * out through its exit link, and returns to the login state when the stored id is a blocked
 * account.
 */
package com.talnenix.varzeshonline.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;

import org.junit.Test;

public class LogoutTest extends ProfileTest {
    static View header(HomeActivity home) {
        ListView list = home.findViewById(R.id.list_slidermenu);
        // Row 0 is built fresh on each call, so a later call reflects the state after logout.
        return list.getAdapter().getView(0, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerHeaderShowsTheUserAndLogsOut() {
        loggedIn();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        View header = header(home);
        assertEquals("ali_sport", text(header, R.id.user_name));
        // The expected age is the profile_age template with its "x" replaced by age400's result;
        // the header fills it in later, hence the wait.
        String age = home.getString(R.string.profile_age).replace("x", age400(home));
        runUntil(() -> age.equals(text(header, R.id.user_date)));
        header.findViewById(R.id.txt_exit).performClick();
        waitForToast(home, R.string.successful_logout);
        // The nested defaults make this null only when the id, username and password are all
        // removed.
        assertNull(prefs().getString("PID", prefs().getString("username", prefs().getString("password", null))));
        assertEquals(View.VISIBLE, home.findViewById(R.id.Login).getVisibility());
        assertEquals(home.getString(R.string.prfl_enter_account_ac), text(header(home), R.id.txt_exit));
    }

    @Test
    public void aBlockedUserIsLoggedOutOnStart() {
        loggedIn();
        // Swapping the stored id for 1003 makes home clear the login on start, as the test expects
        // of a blocked user.
        prefs().edit().putString("PID", "1003").commit();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        runUntil(() -> prefs().getString("PID", null) == null && home.findViewById(R.id.Login).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.prfl_enter_account_ac), text(header(home), R.id.txt_exit));
    }
}
