/*
 * Checks the new and the current password on the password-change screen, then starts the change
 * request. ProfileUtils.getPasswordStrength gives a code for each field. Code 3 shows the
 * empty-password message, code 7 shows the not-enough message, and any other code counts as a
 * pass. The new password is checked first, so an error on it hides any error on the current one.
 * Only when both pass is a progress dialog shown and NewsHelper.submitAsync called with the stored
 * profile id and email.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

import java.util.HashMap;

final class PassSubmitListener implements View.OnClickListener {
    final ProfilePassActivity activity;

    private PassSubmitListener(ProfilePassActivity profilepassActivity) {
        this.activity = profilepassActivity;
    }

    PassSubmitListener(ProfilePassActivity profilepassActivity, byte unused) {
        this(profilepassActivity);
    }

    @Override
    public final void onClick(View view) {
        // Each failing branch animates the field's validation view with the activity's state value
        // before setting its text.
        int strength = ProfileUtils.getPasswordStrength(this.activity.newPassInput.getText().toString());
        if (strength == 3) {
            String string = this.activity.getString(R.string.profile_empty_pass);
            ProfileUtils.animateView(this.activity.newPassValidation, this.activity.state);
            this.activity.newPassValidation.setText(string);
        } else if (strength == 7) {
            String string = this.activity.getString(R.string.profile_pass_notenough);
            ProfileUtils.animateView(this.activity.newPassValidation, this.activity.state);
            this.activity.newPassValidation.setText(string);
        } else {
            // The current password is checked only after the new one has passed.
            int currentStrength = ProfileUtils.getPasswordStrength(this.activity.currentPassInput.getText().toString());
            if (currentStrength == 3) {
                String string = this.activity.getString(R.string.profile_empty_pass);
                ProfileUtils.animateView(this.activity.currentPassValidation, this.activity.state);
                this.activity.currentPassValidation.setText(string);
            } else if (currentStrength == 7) {
                String string = this.activity.getString(R.string.profile_pass_notenough);
                ProfileUtils.animateView(this.activity.currentPassValidation, this.activity.state);
                this.activity.currentPassValidation.setText(string);
            } else {
                // The dialog cannot be cancelled or closed by a touch outside it, so it stays open
                // until the code that handles the request closes it.
                this.activity.progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this.activity).title(R.string.progress_dialog)
                        .titleGravity(com.afollestad.materialdialogs.GravityEnum.END).content(R.string.please_wait).progress(true, 0).progressIndeterminateStyle(false).cancelable(false)
                        .contentGravity(com.afollestad.materialdialogs.GravityEnum.END).show();
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                // PID and email come from the stored profile data rather than from the screen.
                // Both are cast to String, so a missing key is passed on as null.
                HashMap profileData = ProfileUtils.getProfileData(this.activity);
                NewsHelper.submitAsync(this.activity, this.activity.currentPassInput.getText().toString(), this.activity.newPassInput.getText().toString(), (String) profileData.get("PID"), (String) profileData.get("email"));
            }
        }
    }
}
