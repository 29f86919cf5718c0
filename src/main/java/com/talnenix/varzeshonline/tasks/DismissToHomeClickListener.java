/*
 * Click handler for a dialog button of UpdateCheckTask that closes the dialog, starts HomeActivity
 * from the task's activity and finishes that activity.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talnenix.varzeshonline.activities.HomeActivity;

final class DismissToHomeClickListener implements View.OnClickListener {

    DismissToHomeClickListener(UpdateCheckTask caller, Dialog dialog) {
        this.caller = caller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(caller.activity, HomeActivity.class);
        caller.activity.startActivity(intent);
        caller.activity.finish();
    }

    private final UpdateCheckTask caller;
    private final Dialog dialog;

}
