/*
 * Dismisses the dialog handed in at construction when its button is clicked.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.view.View;

final class CacheDialogDismissClickListener implements
        View.OnClickListener{
    final CacheSettingsDialogListener owner;
    final Dialog dialog;
    CacheDialogDismissClickListener(CacheSettingsDialogListener owner, Dialog dialog){
        this.owner=owner;
        this.dialog=dialog;

    }
    @Override
    public final void onClick(View v) {
        // The dialog reference is fixed per listener, so each new cache dialog needs its own
        // instance.
        this.dialog.dismiss();
    }
}
