/*
 * Passes a click on to the stored view with performClick, then dismisses the popup window.
 */
package com.talnenix.varzeshonline.assistance;

import android.view.View;
import android.widget.PopupWindow;

final class ClickThroughDismissListener implements View.OnClickListener {

    final View view;
    final PopupWindow popup;

    ClickThroughDismissListener(View view, PopupWindow popwp) {
        this.view = view;
        this.popup = popwp;
    }

    @Override
    public final void onClick(View v) {
        // The click is forwarded before dismissal, so the target's handler runs while the popup is
        // still showing.
        this.view.performClick();
        this.popup.dismiss();
    }

}
