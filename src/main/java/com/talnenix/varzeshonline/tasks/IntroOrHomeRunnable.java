/*
 * Runnable used by UpdateCheckTask that opens either the intro screen or HomeActivity and finishes
 * the task's activity. FirstTimeIntroPageShown defaults to true, so the intro appears until the
 * home branch stores false.
 */
package com.talnenix.varzeshonline.tasks;

import android.content.Intent;
import android.os.Build;

import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.SportAppIntro;

final class IntroOrHomeRunnable implements Runnable {

    IntroOrHomeRunnable(UpdateCheckTask caller) {
        this.caller = caller;
    }

    @Override
    public void run() {
        // On HONEYCOMB or lower the intro is skipped even when the flag is true, and the flag is
        // then cleared.
        if (caller.prefs.getBoolean("FirstTimeIntroPageShown", true) && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            Intent intent = new Intent(caller.activity, SportAppIntro.class);
            caller.activity.startActivity(intent);
            caller.activity.finish();
        } else {
            Intent intent = new Intent(caller.activity, HomeActivity.class);
            caller.activity.startActivity(intent);
            caller.activity.finish();
            // Only this branch writes the flag; the intro branch leaves it as it is.
            caller.prefs.edit().putBoolean("FirstTimeIntroPageShown", false).commit();
        }
    }

    private final UpdateCheckTask caller;
}
