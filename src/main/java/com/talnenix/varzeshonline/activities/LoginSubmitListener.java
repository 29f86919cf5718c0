/*
 * Runs the email-and-password login on the login activity when its view is tapped. It checks the
 * network first, then each field, and stops at the first failure with a message and animation
 * under that field. If the fields pass, it replaces any open progress dialog with the login one
 * and hands the trimmed values to NewsHelper.runTask. Short values are reported with a toast and
 * an EventMessage instead.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.EventMessage;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

import de.greenrobot.event.EventBus;

final class LoginSubmitListener implements View.OnClickListener {
    final ProfileLoginActivity activity;

    private LoginSubmitListener(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    LoginSubmitListener(ProfileLoginActivity profileloginActivity, byte unused) {
        this(profileloginActivity);
    }

    @Override
    public final void onClick(View view) {
        // With no network, only a toast is shown and no field is checked.
        if (AppContext.isNetworkAvailable(this.activity)) {
            // Trimming here means an email of only spaces counts as empty.
            if (this.activity.emailInput.getText().toString().trim().length() <= 0) {
                String message = this.activity.getString(R.string.profile_empty_user);
                this.activity.emailValidation.setText(message);
                ProfileUtils.animateView(this.activity.emailValidation, ProfileLoginActivity.avatarSize);
            } else if (this.activity.passwordInput.getText().toString().trim().length() <= 0) {
                String message = this.activity.getString(R.string.profile_empty_pass);
                this.activity.passwordValidation.setText(message);
                ProfileUtils.animateView(this.activity.passwordValidation, ProfileLoginActivity.avatarSize);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 || Patterns.EMAIL_ADDRESS.matcher(this.activity.emailInput.getText().toString()).matches()) {
                ProfileUtils.saveRecommendation(this.activity.emailInput.getText().toString(), 1);
                // Closing an existing dialog first prevents two progress dialogs from being
                // stacked by showLoginProgress.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                ProfileLoginActivity.showLoginProgress(this.activity);
                Activity context = this.activity;
                String email = this.activity.emailInput.getText().toString();
                String password = this.activity.passwordInput.getText().toString();
                // The lengths are measured before trimming, so a password "  abc  " (7 characters)
                // passes but "abc" is sent. An email shorter than 3 characters or a password
                // shorter than 6 ends in the else branch.
                if (email != null && password.length() >= 6 && email != null && email.length() >= 3) {
                    NewsHelper.runTask(email.trim(), password.trim());
                } else {
                    Toast.makeText(context, context.getString(R.string.error_login), Toast.LENGTH_SHORT).show();
                    // Event code 2 is posted after the login progress was shown, so subscribers
                    // can react to the rejected attempt.
                    EventBus.getDefault().post(new EventMessage(2));
                }
            } else {
                String message = this.activity.getString(R.string.profile_notvalid_email);
                this.activity.emailValidation.setText(message);
                ProfileUtils.animateView(this.activity.emailValidation, ProfileLoginActivity.avatarSize);
            }
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
        }
    }
}
