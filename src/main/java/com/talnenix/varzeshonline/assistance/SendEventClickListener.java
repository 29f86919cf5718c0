/*
 * Posts a ViewState carrying the stored text on the EventBus, then dismisses the popup window.
 */
package com.talnenix.varzeshonline.assistance;

import android.view.View;
import android.widget.PopupWindow;

final class SendEventClickListener implements View.OnClickListener {

    final String text;
    final PopupWindow popup;

    SendEventClickListener(String text, PopupWindow popwp) {
        this.text = text;
        this.popup = popwp;
    }

    @Override
    public final void onClick(View v) {

        // The one-String constructor sets hasText, so subscribers can tell this event from others
        // by hasText().
        de.greenrobot.event.EventBus.getDefault().post(new ViewState(this.text));
        this.popup.dismiss();

    }

}
