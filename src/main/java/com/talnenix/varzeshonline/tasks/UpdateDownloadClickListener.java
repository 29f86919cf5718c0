/*
 * Click handler for the update dialog of UpdateCheckTask: it closes the dialog, logs an analytics
 * event with the new version name and starts ApkDownloadTask with the first item of the task's
 * update result.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Dialog;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;

final class UpdateDownloadClickListener implements View.OnClickListener {

    UpdateDownloadClickListener(UpdateCheckTask caller, Dialog dialog) {
        this.caller = caller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // fileSize and apkUrl both come from the first map in the result list, so that list must
        // hold at least one item.
        String apkSize = (String) ((HashMap) ((ArrayList) caller.updateResult.getValue()).get(0)).get("fileSize");

        AnalyticsTracker.trackEvent(caller.activity, caller.activity.getString(R.string.ga_update), caller.activity.getString(R.string.ga_download), caller.versionName);
        // A missing or empty fileSize falls back to 4000000 bytes, which ApkDownloadTask uses only
        // when the server sends no content length; a non-numeric value throws here.
        new ApkDownloadTask(caller.activity, (String) ((HashMap) ((ArrayList) caller.updateResult.getValue()).get(0)).get("apkUrl"), Integer.parseInt(apkSize == null || apkSize.length() <= 0 ? "4000000" : apkSize)).execute(new String[0]);
    }

    private final UpdateCheckTask caller;
    private final Dialog dialog;

}
