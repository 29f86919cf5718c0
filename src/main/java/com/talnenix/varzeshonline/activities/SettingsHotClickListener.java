/*
 * Refuses to let the clicked checkbox stay checked while forceNewsCheck is off, showing an error
 * toast and unchecking it.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

final class SettingsHotClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingsHotClickListener(SettingActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onClick(View v){

        // v is cast to CheckBox, so this listener must only be set on checkboxes or the cast
        // throws ClassCastException.
        if (!this.activity.forceNewsCheck.isChecked()) {
            Toast.makeText(this.activity,this.activity.getResources().getString(R.string.error_imp_news),Toast.LENGTH_LONG).show();

            ((CheckBox )v).setChecked(false);
        }
    }
}
