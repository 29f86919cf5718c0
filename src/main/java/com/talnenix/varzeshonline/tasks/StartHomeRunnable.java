/*
 * Runnable for UpdateCheckTask that opens HomeActivity from the task's activity and finishes that
 * activity, without the intro check made by IntroOrHomeRunnable.
 */
package com.talnenix.varzeshonline.tasks;

import android.content.Intent;

import com.talnenix.varzeshonline.activities.HomeActivity;

final class StartHomeRunnable implements Runnable {

    StartHomeRunnable(UpdateCheckTask caller) {
        this.caller = caller;
    }

    @Override
    public void run() {
        Intent intent = new Intent(caller.activity, HomeActivity.class);
        caller.activity.startActivity(intent);
        caller.activity.finish();
    }

    private final UpdateCheckTask caller;
}
