/*
 * Moves input focus to the stored view when the keyboard reports a Next action. Other action ids
 * return false.
 */
package com.talnenix.varzeshonline.assistance;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class FocusNextEditorListener implements TextView.OnEditorActionListener {

    final View nextView;

    public FocusNextEditorListener(View pwdEditText) {
        this.nextView = pwdEditText;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // As the inline note says, 5 is IME_ACTION_NEXT; Done or Go from the same field is not
        // handled here.
        if (actionId == 5 /*EditorInfo.IME_ACTION_NEXT*/) {

            // requestFocus may fail silently if nextView cannot take focus, yet the action is
            // still reported as handled.
            nextView.requestFocus();
            handled = true;

        }
        return handled;
    }

}
