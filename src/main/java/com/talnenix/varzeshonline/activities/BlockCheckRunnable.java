/*
 * Asks the server whether the stored profile ID is blocked and, on a blocked reply, clears the
 * saved profile and hands the UI cleanup to BlockLogoutRunnable on the UI thread.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.others.XmlItemParser;

final class BlockCheckRunnable implements Runnable {

    final HomeActivity activity;

    BlockCheckRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String responseText = XmlItemParser
                    .fetchText(this.activity.getString(R.string.Profile_Login_Url) +
                            "?isblock=1&ID=" + this.activity.preferences.getString("PID", ""));
            // "3" means the user has been blocked
            if (responseText != null) {
                // contentEquals needs the whole body to be exactly "3", so a reply such as "3\n"
                // leaves the profile as it is.
                if (responseText.contentEquals("3")) {
                    ProfileUtils.clearProfile(this.activity.preferences);
                    this.activity.runOnUiThread(new BlockLogoutRunnable(this));
                }
            }
        } catch (Exception e) {
            // Any failure, network included, is only logged and the profile stays as it was.
            e.printStackTrace();
        }

    }
}
