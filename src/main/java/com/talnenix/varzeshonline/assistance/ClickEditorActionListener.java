/*
 * Turns the keyboard's Done action into a click on the stored button. It reports the action as
 * handled; any other action id returns false so default handling continues.
 */
package com.talnenix.varzeshonline.assistance;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class ClickEditorActionListener implements TextView.OnEditorActionListener {

    final View button;

    public ClickEditorActionListener(View loginButton) {
        this.button = loginButton;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            // performClick runs the button's own click listener, so Done and a tap follow the same
            // path.
            button.performClick();
            handled = true;

        }
        return handled;
    }

}
