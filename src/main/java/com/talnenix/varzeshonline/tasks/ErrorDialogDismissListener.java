/*
 * Click handler for the network-error dialog's button: it dismisses the dialog, then finishes the
 * activity held by the SubjectListLoader behind its ErrorDialogRunnable owner.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Dialog;
import android.view.View;

final class ErrorDialogDismissListener
        implements View.OnClickListener {
    final ErrorDialogRunnable owner;
    final Dialog dialog;

    ErrorDialogDismissListener(ErrorDialogRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        owner.owner.activity.finish();
    }
}
