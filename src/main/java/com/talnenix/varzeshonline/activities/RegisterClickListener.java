/*
 * Validates the registration form when the submit button is tapped. The checks run in a fixed
 * order, and only the first failure is reported, as a message and animation on the matching
 * validation view. A valid form goes to submitRegistration. In edit mode, an account whose GID is
 * longer than one character may be saved with an empty password.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Build;
import android.util.Patterns;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

final class RegisterClickListener implements View.OnClickListener {
	
	final ProfileRegistrationActivity activity;
	
	private RegisterClickListener(ProfileRegistrationActivity activity) {
		this.activity = activity;
	}

	RegisterClickListener(ProfileRegistrationActivity activity, byte b) {
		this(activity);
	}

        @Override
        public void onClick(View v) {

                // Fields are read as plain strings and nothing is trimmed, so a username made only
                // of spaces passes the empty check.
                String user = activity.usernameInput.getText().toString();
                String pass = activity.passwordInput.getText().toString();
				String passConf =	activity.password2Input.getText().toString();
                String email = activity.emailInput.getText().toString();
                String mobile = activity.telInput.getText().toString();

                // 1 means valid; 2 to 8 name the first check that failed
                int res = 1;
                // googleEdit relaxes the empty-password and short-password checks: with GID "ab"
                // and an empty password and confirmation, checks 3 and 7 are skipped and the form
                // reaches the email check.
                boolean googleEdit = activity.isEditMode && activity.load.getString("GID", "").length() > 1;

                // Order matters: a two-letter username with a blank email reports 4, not 6,
                // because the empty-field checks come first. The email format is checked only on
                // API levels above ECLAIR_MR1; on older ones any non-empty email passes.
                if (user.length() <= 0)
                        res = 2;
                else if (pass.length() <= 0 && !googleEdit)
                        res = 3;
                else if (email.length() <= 0)
                        res = 4;
                else if (!pass.contentEquals(passConf))
						res = 5;
				else if (user.length() <3)
						res = 6;
				else if (pass.length() <6 && !(googleEdit && pass.length() <= 0))
						res = 7;
				else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 || Patterns.EMAIL_ADDRESS.matcher(email).matches())
					res = 1;
				else
					res = 8;


				// Each failure writes its message to the matching validation view and animates it
				// with s_counter.
				if (res == 2) {
                     String msg = activity.getString(R.string.profile_empty_user);
                     ProfileUtils.animateView(activity.usernameValidation,ProfileRegistrationActivity.s_counter);
                     activity.usernameValidation.setText(msg);
                }
                else if (res == 3 && (  !activity.isEditMode || (activity.load.getString("GID", "").length() <= 0) )) {
                        String msg = activity.getString(R.string.profile_empty_pass);
                        ProfileUtils.animateView(activity.passwordValidation,ProfileRegistrationActivity.s_counter);
						activity.passwordValidation.setText(msg);
                }
                else if (res == 4) {
                        String msg = activity.getString(R.string.profile_empty_email);
                        ProfileUtils.animateView(activity.emailValidation,ProfileRegistrationActivity.s_counter);
                       activity.emailValidation.setText(msg);
                }

				else if (res == 5) {
				   // A mismatch is reported on the confirmation field, not on the password field.
				   String msg = activity.getString(R.string.profile_passowrd_conf);
				   ProfileUtils.animateView(activity.password2Validation,ProfileRegistrationActivity.s_counter);
				   activity.password2Validation.setText(msg);
				}
				else if (res == 6) {
				  String msg = activity.getString(R.string.profile_user_notenough);
				  ProfileUtils.animateView(activity.usernameValidation,ProfileRegistrationActivity.s_counter);
				  activity.usernameValidation.setText(msg);
				}
			   else if (res == 7) {
				    String msg = activity.getString(R.string.profile_pass_notenough);
					ProfileUtils.animateView(activity.passwordValidation,ProfileRegistrationActivity.s_counter);
					activity.passwordValidation.setText(msg);
				}
			   else if (res == 8) {
					String msg = activity.getString(R.string.profile_notvalid_email);
					ProfileUtils.animateView(activity.emailValidation,ProfileRegistrationActivity.s_counter);
					activity.emailValidation.setText(msg);
				  }
                else if (res == 1)
                        activity.submitRegistration();

				// In edit mode a Google-linked account may be saved without a password
				if(res != 1 && activity.isEditMode)
				{
					if(activity.load.getString("GID", "").length() >1 && res == 3)
						activity.submitRegistration();
				}

        }
}
