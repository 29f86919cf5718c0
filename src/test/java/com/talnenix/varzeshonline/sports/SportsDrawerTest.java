/*
 * Checks the slide-out drawer menu of the live results, results-and-matches and table screens,
 * once signed out and once with a PID stored in the app's preferences. Signed out, rows 0 and 1
 * open login and settings. With a PID, rows 0 to 3 open the profile, registration, password and
 * settings screens. The tap helper clicks a row and reports which activity class it started.
 */
package com.talnenix.varzeshonline.sports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.LiveResultActivity;
import com.talnenix.varzeshonline.activities.ProfileAll;
import com.talnenix.varzeshonline.activities.ProfileLoginActivity;
import com.talnenix.varzeshonline.activities.ProfilePassActivity;
import com.talnenix.varzeshonline.activities.ProfileRegistrationActivity;
import com.talnenix.varzeshonline.activities.ResultsAndMatchesActivity;
import com.talnenix.varzeshonline.activities.SettingActivity;
import com.talnenix.varzeshonline.activities.TableActivity;

import org.junit.Test;

public class SportsDrawerTest extends AppTest {
    /** Taps drawer row p and returns the class name of what it started ("" for nothing). */
    static String tap(Activity a, int p) {
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        // The row is built through the drawer's own adapter with no convertView, which gives
        // performItemClick a view without opening or laying out the drawer.
        View row = drawer.getAdapter().getView(p, null, drawer);
        drawer.performItemClick(row, p, p);
        // getNextStartedActivity removes the intent it returns, so each tap sees only what it
        // started. An intent carrying ChangeRegInfo must carry "1".
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next != null && next.hasExtra("ChangeRegInfo"))
            assertEquals("1", next.getStringExtra("ChangeRegInfo"));
        return next == null ? "" : next.getComponent().getClassName();
    }

    @Test
    public void eachDrawerOpensWhatItNames() {
        // The same signed-out and signed-in checks repeat for each screen type that carries the
        // drawer.
        for (Class<? extends Activity> type : java.util.List.of(LiveResultActivity.class, ResultsAndMatchesActivity.class, TableActivity.class)) {
            Activity out = launch(type, new Intent().putExtra("title", "t"));
            assertEquals(ProfileLoginActivity.class.getName(), tap(out, 0));
            assertEquals(SettingActivity.class.getName(), tap(out, 1));

            // The stored PID switches the drawer to its signed-in rows for the next launch. It is
            // removed at the end of each pass, so the next screen type starts signed out again.
            out.getSharedPreferences("com.talnenix.latestnews", 0).edit().putString("PID", "7").commit();
            Activity in = launch(type, new Intent().putExtra("title", "t"));
            assertEquals(ProfileAll.class.getName(), tap(in, 0));
            assertEquals(ProfileRegistrationActivity.class.getName(), tap(in, 1));
            assertEquals(ProfilePassActivity.class.getName(), tap(in, 2));
            assertEquals(SettingActivity.class.getName(), tap(in, 3));
            out.getSharedPreferences("com.talnenix.latestnews", 0).edit().remove("PID").commit();
        }
    }
}
