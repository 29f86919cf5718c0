/*
 * Click listener that cancels the given dialog, which also fires that dialog's cancel listener.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final Dialog dlg;

    DialogCancelListener(Dialog dialog) {
        dlg = dialog;
    }

    public final void onClick(View v) {
        dlg.cancel();
    }
}
