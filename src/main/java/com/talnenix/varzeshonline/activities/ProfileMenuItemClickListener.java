/*
 * Opens a profile or settings screen for the tapped menu row. The target is chosen by the row
 * view's numeric tag plus one, not by the adapter position.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ProfileMenuItemClickListener implements AdapterView.OnItemClickListener {

    final TableActivity activity;
    final boolean loggedIn;

    public ProfileMenuItemClickListener(TableActivity activity, boolean loggedIn) {
        this.activity = activity;
        this.loggedIn = loggedIn;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag must parse as an int, or this throws; e.g. tag -1 gives 0, tag 0 gives 1, tag 3
        // gives 4.
        int extraction = Integer.parseInt(view.getTag().toString()) + 1;
        Intent intent;

        // Values with no case, such as 3, do nothing.
        switch (extraction) {
            case 0:
                // loggedIn is fixed when the listener is built, so a later login is only seen by a
                // new listener.
                if (loggedIn) {
                    intent = new Intent(activity, ProfileAll.class);
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(activity, ProfileLoginActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case 1:
                intent = new Intent(activity, ProfileRegistrationActivity.class);
                Bundle bundle = new Bundle();
                // The registration screen receives ChangeRegInfo set to "1".
                bundle.putString("ChangeRegInfo", "1");
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case 2:
                intent = new Intent(activity, ProfilePassActivity.class);
                activity.startActivity(intent);
                break;
            case 4:
                intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
