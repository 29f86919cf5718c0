/*
 * Closes the login activity's progress dialog if it exists and is showing. It then asks the
 * activity to show its blocked-user dialog.
 */
package com.talnenix.varzeshonline.activities;

final class DismissProgressAndRefresh implements Runnable {
    final ProfileLoginActivity activity;

    DismissProgressAndRefresh(ProfileLoginActivity profileloginActivity) {
        this.activity = profileloginActivity;
    }

    @Override
    public final void run() {
        // Both checks guard the dismiss, so running this with no dialog, or one already closed,
        // does nothing at this step.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        ProfileLoginActivity.showBlockedUserDialog(this.activity);
    }
}
