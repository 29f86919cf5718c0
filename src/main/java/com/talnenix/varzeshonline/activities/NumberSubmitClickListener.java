/*
 * Click listener that starts an OfflineNewsSaver task for one page id once a count has been
 * chosen. It checks the network first and then rejects a count of "0". Otherwise it passes the
 * page id and count as strings, with the layout, the activity and the Wi-Fi checkbox state, to the
 * task.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.tasks.OfflineNewsSaver;

final class NumberSubmitClickListener implements View.OnClickListener {

    final Activity activity;
    final TextView offlineCount;
    final int pageId;
    final View layout;
    final CheckBox wifiOnly;

    NumberSubmitClickListener(Activity activity, TextView textview, int i, View view, CheckBox checkbox) {
        this.activity = activity;
        offlineCount = textview;
        pageId = i;
        layout = view;
        wifiOnly = checkbox;
    }

    public final void onClick(View view) {
        if (AppContext.isNetworkAvailable(activity)) {
            // Only the exact text "0" is rejected. Text such as "00" or an empty string goes to
            // the task unchanged.
            if (offlineCount.getText().toString().contentEquals("0")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.error_number_news), Toast.LENGTH_LONG).show();
            } else {
                OfflineNewsSaver offlineNewsSaver = new OfflineNewsSaver(String.valueOf(pageId), offlineCount.getText().toString(), layout, activity, wifiOnly.isChecked());
                // On Honeycomb and later the thread pool is used, so the save does not queue
                // behind other AsyncTasks on the default serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    offlineNewsSaver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    offlineNewsSaver.execute(new String[0]);
                }
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
        }
    }

}
