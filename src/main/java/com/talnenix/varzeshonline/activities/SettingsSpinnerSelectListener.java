package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.AdapterView;

final class SettingsSpinnerSelectListener implements AdapterView.OnItemSelectedListener{
    final SettingActivity activity;

    SettingsSpinnerSelectListener(SettingActivity activity)
    {
        this.activity=activity;
    }


    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id){
        // Any selection, including the one Android reports after the first layout, calls
        // markOfflineChanged; position and id are ignored.
        SettingActivity.markOfflineChanged(this.activity);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent){}

}
