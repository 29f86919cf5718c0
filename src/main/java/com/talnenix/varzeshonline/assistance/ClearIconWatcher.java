/*
 * Text watcher that sets a clear icon's visibility from the field's text after every edit; the
 * other two callbacks are empty.
 */
package com.talnenix.varzeshonline.assistance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the clear icon only while the text is not empty.
 */
public final class ClearIconWatcher implements TextWatcher {
    private final ImageView clear;

    public ClearIconWatcher(ImageView clear) {
        this.clear = clear;
    }

    /**
     * GONE rather than INVISIBLE, so an empty field does not keep the icon's space in the layout.
     */
    public final void afterTextChanged(Editable s) {
        if (s.length() > 0)
            clear.setVisibility(View.VISIBLE);
        else
            clear.setVisibility(View.GONE);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
