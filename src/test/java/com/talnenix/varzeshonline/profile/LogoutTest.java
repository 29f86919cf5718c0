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
        return list.getAdapter().getView(0, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerHeaderShowsTheUserAndLogsOut() {
        loggedIn("1001", "ali_sport", "ali@example.com", "pass1234");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        View header = header(home);
        assertEquals("ali_sport", text(header, R.id.user_name));
        assertEquals(home.getString(R.string.exit), text(header, R.id.txt_exit));
        String age = home.getString(R.string.profile_age).replace("x", home.getString(R.string.daybased).replace("z", "400").replace("t", "0"));
        runUntil(() -> age.equals(text(header, R.id.user_date)));

        header.findViewById(R.id.txt_exit).performClick();
        waitForToast(home.getString(R.string.successful_logout));
        assertNull(prefs().getString("PID", null));
        assertNull(prefs().getString("username", null));
        assertNull(prefs().getString("password", null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.Login).getVisibility());
        assertEquals(home.getString(R.string.prfl_enter_account_ac), text(header(home), R.id.txt_exit));
    }

    @Test
    public void aBlockedUserIsLoggedOutOnStart() {
        loggedIn("1003", "blocked_user", "blocked@example.com", "block123");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        runUntil(() -> prefs().getString("PID", null) == null);
        runUntil(() -> home.findViewById(R.id.Login).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.prfl_enter_account_ac), text(header(home), R.id.txt_exit));
    }
}
