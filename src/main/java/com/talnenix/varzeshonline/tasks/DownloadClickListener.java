/*
 * Handles the button of the expired dialog built by an UpdateCheckTask, reading that task's
 * updateResult and whatsNewItems. If the update check failed, it shows an offline warning and
 * finishes the activity one second later through FinishActivityRunnable; otherwise it starts
 * ApkDownloadTask with the what's-new link.
 */
package com.talnenix.varzeshonline.tasks;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Click listener that triggers APK download when update button is clicked.
 */
final class DownloadClickListener implements View.OnClickListener {

    final UpdateCheckTask owner;

    DownloadClickListener(UpdateCheckTask t) {
        owner = t;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(View v) {
        if (owner.updateResult.getError() != null) {
            Toast toast = Toast.makeText(owner.activity, owner.activity.getString(R.string.offline_warning), Toast.LENGTH_LONG);
            toast.show();
            new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
        } else {
            String size = ((HashMap<String, String>)((ArrayList) owner.updateResult.getValue()).get(0)).get("fileSize");
            // An absent or empty fileSize falls back to 4000000; a non-numeric size throws
            // NumberFormatException.
            new ApkDownloadTask(owner.activity, ((HashMap<String, String>)owner.whatsNewItems.get(0)).get("link"), Integer.parseInt((size == null || size.length() <= 0) ? "4000000" : size)).execute(new String[0]);
        }
    }

}
