/*
 * Focus listener that swaps an input field's background between red and white drawables and
 * toggles its hint and error labels. The white-theme flag picks which pair of drawables is used.
 * The view it is attached to must be an AutoCompleteTextView, because losing focus casts it to
 * read the text.
 */
package com.talnenix.varzeshonline.assistance;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.ProfileLoginActivity;

/**
 * Switches the field background and the hint and error labels when the field gains or loses focus.
 */
public final class EditTextFocusListener implements View.OnFocusChangeListener {
    private final boolean whiteTheme;
    private final TextView txtHint;
    private final TextView txtError;
    private final boolean animateError;
    private final boolean padding;

    public EditTextFocusListener(TextView mTxtHint, TextView mTxtError, boolean padding, boolean iswhiteTheme) {

        this.txtHint = mTxtHint;
        this.txtError = mTxtError;
        animateError = true;
        this.padding = padding;
        whiteTheme = iswhiteTheme;
    }

    public final void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            txtHint.setVisibility(View.GONE);
            int bgRed = whiteTheme ? R.drawable.material_edittext_whitered : R.drawable.material_edittext_red;
            
            v.setBackgroundResource(bgRed);

            // animateError is always true here, so the animation depends only on the error label
            // existing and being hidden.
            if (animateError && txtError != null && txtError.getVisibility() == View.GONE) {
                ViewAnimation alphaAnim = new ViewAnimation(txtError);
                alphaAnim.setState(ProfileLoginActivity.avatarSize);
                txtError.setAnimation(alphaAnim);
            }
        } else if (!hasFocus) {
            int bgWhite = whiteTheme ? R.drawable.material_edittext_purewhite : R.drawable.material_edittext_white;
            v.setBackgroundResource(bgWhite);

            // The hint comes back only when the field was left empty.
            if (((AutoCompleteTextView) v).getText().toString().length() == 0)
                txtHint.setVisibility(View.VISIBLE);
            if (animateError && txtError != null)
                txtError.setVisibility(View.GONE);
        }
        // Padding is set after setBackgroundResource, which can replace it with the drawable's own
        // padding. At density 2.0 this gives 14 px top and bottom, 30 px right and 0 left.
        if (padding) {
            int pading = (int) (AppContext.getDensity() * 7f);
            int r = (int) (AppContext.getDensity() * 15f);
            v.setPadding(0, pading, r, pading);
        }

    }

}
