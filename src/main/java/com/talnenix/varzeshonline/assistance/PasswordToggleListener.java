/*
 * Click listener for an eye icon that switches a password field between hidden and visible text,
 * tinting the icon red while the password is shown.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.talnenix.varzeshonline.R;

final class PasswordToggleListener implements View.OnClickListener {
    final AutoCompleteTextView password;
    final ImageView eye;
    final Activity activity;


    PasswordToggleListener(AutoCompleteTextView password, ImageView eye, Activity activity) {
        this.password = password;
        this.eye = eye;
        this.activity = activity;

    }

    public void onClick(View v) {
        // Only the exact value set in the else branch counts as visible, so any other starting
        // input type becomes visible on the first click.
        if ((password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD))// visible
        {
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            eye.clearColorFilter();
            
        } else {
            password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            eye.setColorFilter(activity.getResources()
                    .getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
        }
        // Moves the cursor back to the end of the text after the input type changes.
        password.setSelection(password.getText().length());
    }
}
