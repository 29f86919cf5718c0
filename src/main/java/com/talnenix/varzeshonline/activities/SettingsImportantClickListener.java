/*
 * Refuses to let the clicked checkbox stay checked while importantNewsCheck is off, showing an
 * error toast and unchecking it.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class SettingsImportantClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingsImportantClickListener(SettingActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onClick(View v){

        // v must be a CheckBox, or the cast below throws.
        if (!this.activity.importantNewsCheck.isChecked()) {
            Toast.makeText(this.activity,this.activity.getResources().getString(R.string.error_imp_news),Toast.LENGTH_LONG).show();
            ((CheckBox )v).setChecked(false);
        }
    }
}
