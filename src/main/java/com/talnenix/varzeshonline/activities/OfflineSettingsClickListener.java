/*
 * Click listener that saves one category's offline settings from a dialog. It fills an OfflineDao
 * from the category id, the count text and the Wi-Fi checkbox, saves it, dismisses the dialog and
 * confirms with a toast.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.storage.OfflineDao;

final class OfflineSettingsClickListener implements View.OnClickListener {

    final int categoryId;
    final TextView countText;
    final SharedPreferences prefs;
    final CheckBox wifiOnly;
    final Dialog dialog;
    final Activity activity;

    OfflineSettingsClickListener(int i, TextView textview, SharedPreferences sharedpreferences, CheckBox checkbox, Dialog dialog, Activity activity) {
        categoryId = i;
        countText = textview;
        prefs = sharedpreferences;
        wifiOnly = checkbox;
        this.dialog = dialog;
        this.activity = activity;
    }

    public final void onClick(View view) {
        OfflineDao offlineDao = new OfflineDao();
        offlineDao.cid = categoryId;
        // The count text must parse as an integer. Non-numeric text throws NumberFormatException
        // before anything is saved or dismissed.
        offlineDao.number = Integer.parseInt(countText.getText().toString());
        if (offlineDao.number > 0) {
            offlineDao.checked = 1;
            // A positive count, e.g. 5, marks the entry checked and turns preference_offline on. A
            // count of 0 marks it unchecked but leaves the preference as it was.
            prefs.edit().putBoolean("preference_offline", true).apply();
        } else {
            offlineDao.checked = 0;
        }
        offlineDao.img = wifiOnly.isChecked() ? 1 : 0;
        offlineDao.save();
        dialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.Setting_accepted), Toast.LENGTH_LONG).show();
    }

}
