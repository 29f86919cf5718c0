/*
 * Close button handler for a dialog shown by the home screen; a click only dismisses the dialog
 * given at construction and leaves the activity untouched.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DialogCloseClickListener implements OnClickListener {

    final HomeActivity activity;
    final Dialog dialog;

    DialogCloseClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
