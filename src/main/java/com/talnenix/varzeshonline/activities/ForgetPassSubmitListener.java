/*
 * Checks the address typed on the forgotten-password screen and, if it passes, starts the request
 * for it. A progress dialog is shown at once, and each failed check closes it again. The checks
 * write into result codes, and the codes then pick the message shown under the field. Only code 1
 * goes on to save the address and call NewsHelper.runAsyncRequest.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Build;
import android.util.Patterns;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

final class ForgetPassSubmitListener implements View.OnClickListener {
    final ProfileForgetPassActivity activity;

    private ForgetPassSubmitListener(ProfileForgetPassActivity profileforgetpassActivity) {
        this.activity = profileforgetpassActivity;
    }

    ForgetPassSubmitListener(ProfileForgetPassActivity profileforgetpassActivity, byte unused) {
        this(profileforgetpassActivity);
    }

    @Override
    public final void onClick(View view) {
        int i;
        // The dialog opens before validation, so a rejected address makes it flash briefly. It
        // cannot be cancelled, so only this code or the request path closes it.
        activity.progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(activity).title(R.string.progress_dialog)
                .titleGravity(com.afollestad.materialdialogs.GravityEnum.END).content(R.string.please_wait).progress(true, 0).progressIndeterminateStyle(false).cancelable(false)
                .contentGravity(com.afollestad.materialdialogs.GravityEnum.END).show();
        activity.progressDialog.setCanceledOnTouchOutside(false);
        String obj = activity.emailInput.getText().toString();
        if (obj == null) {
            i = 3;
        } else if (obj.length() < 6) {
            i = 7;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 || Patterns.EMAIL_ADDRESS.matcher(obj).matches()) {
            i = 1;
        } else {
            i = 8;
        }
        // Codes 3 and 7 both show the empty-email message. Each branch animates the validation
        // view with the activity's state value before setting the text.
        if (i == 3) {
            String string = activity.getString(R.string.profile_empty_email);
            ProfileUtils.animateView(activity.validationView, activity.state);
            activity.validationView.setText(string);
        } else if (i == 7) {
            String string2 = activity.getString(R.string.profile_empty_email);
            ProfileUtils.animateView(activity.validationView, activity.state);
            activity.validationView.setText(string2);
        } else if (i == 8) {
            String string3 = activity.getString(R.string.profile_notvalid_email);
            ProfileUtils.animateView(activity.validationView, activity.state);
            activity.validationView.setText(string3);
        }
        // All codes except 1 end here with the dialog closed.
        if (i != 1) {
            activity.progressDialog.dismiss();
            return;
        }
        // The field is read again rather than reusing obj, so the address is passed untrimmed,
        // exactly as typed.
        ProfileUtils.saveRecommendation(activity.emailInput.getText().toString(), 1);
        NewsHelper.runAsyncRequest(activity, activity.emailInput.getText().toString());
    }
}
