/*
 * Shows a hint label only while its input field is unfocused and empty: gaining focus hides it,
 * losing focus with empty text shows it, and losing focus with text leaves it as is.
 */
package com.talnenix.varzeshonline.others;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

public final class HintVisibilityListener implements View.OnFocusChangeListener {

    private final TextView hintView;

    public HintVisibilityListener(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            hintView.setVisibility(View.GONE);
        } else if (!hasFocus && ((AutoCompleteTextView) v).getText().toString().length() == 0)
            hintView.setVisibility(View.VISIBLE);
    }
}
