/*
 * Dismisses the dialog given at construction when its button is clicked; the click view is not
 * used.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.view.View;

final class SettingsDialogDismissClickListener implements
        View.OnClickListener{
    final SettingActivity activity;
    final Dialog dialog;
    SettingsDialogDismissClickListener(SettingActivity activity, Dialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public final void onClick(View v) {
        // Each dialog needs its own listener, since the dialog is fixed per instance.
        this.dialog.dismiss();
    }
}
