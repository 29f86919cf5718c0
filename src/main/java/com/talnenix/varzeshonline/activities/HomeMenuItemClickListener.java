/*
 * Dispatches drawer menu taps by the row view's tag rather than by position: the tag is parsed as
 * an integer and shifted by one to choose an action. The actions open the profile, registration,
 * password, settings and contact screens, show the offline dialog, open a web page or a channel
 * link, and call the activity's update, share and changelog helpers.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class HomeMenuItemClickListener implements OnItemClickListener {

    final HomeActivity activity;
    /**
     * Chooses which screen the top entry opens: ProfileAll when true, the login screen otherwise.
     */
    final boolean akaskhooneMode;

    public HomeMenuItemClickListener(HomeActivity activity, boolean akaskhooneMode) {
        this.activity = activity;
        this.akaskhooneMode = akaskhooneMode;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each row's tag must be an integer string, or parsing fails. For example, tag "-1" gives
        // case 0 and tag "2" gives case 3, the offline dialog; tags 4 to 7, and any value past 13,
        // fall to default and do nothing.
        switch (Integer.parseInt(view.getTag().toString()) + 1) {
            case 0:
                if (this.akaskhooneMode) {
                    Intent profileIntent = new Intent(this.activity, ProfileAll.class);
                    this.activity.startActivity(profileIntent);
                } else {
                    Intent loginIntent = new Intent(this.activity, ProfileLoginActivity.class);
                    this.activity.startActivity(loginIntent);
                }
                break;
            case 1:
                Intent editIntent = new Intent(this.activity, ProfileRegistrationActivity.class);
                Bundle editBundle = new Bundle();
                // The registration screen receives "ChangeRegInfo" set to "1" in its extras.
                editBundle.putString("ChangeRegInfo", "1");
                editIntent.putExtras(editBundle);
                this.activity.startActivity(editIntent);
                break;
            case 2:
                Intent passwordIntent = new Intent(this.activity, ProfilePassActivity.class);
                this.activity.startActivity(passwordIntent);
                break;
            case 3:
                this.activity.showOfflineDialog();
                break;
            case 4:
                Intent settingsIntent = new Intent(this.activity, SettingActivity.class);
                this.activity.startActivity(settingsIntent);
                break;
            case 9:
                // Opens a fixed web address through NewsHelper's chooser helper, passing the
                // package name.
                NewsHelper.openFileWithChooser(this.activity, this.activity.getPackageName(), "http://news-app.example");
                break;
            case 10:
                Intent telegramIntent = new Intent("android.intent.action.VIEW");
                telegramIntent.setData(Uri.parse("http://telegram.me/examplechannel"));
                this.activity.startActivity(telegramIntent);
                break;
            case 11:
                this.activity.checkUpdate();
                break;
            case 12:
                this.activity.shareApp();
                break;
            case 13:
                this.activity.showChangeLog();
                break;
            case 14:
                Bundle contactBundle = new Bundle();
                // The contact screen receives the isAkaskhooone extra as false.
                contactBundle.putBoolean("isAkaskhooone", false);
                Intent contactIntent = new Intent(this.activity, ContactUsActivity.class);
                contactIntent.putExtras(contactBundle);
                this.activity.startActivity(contactIntent);
                break;
            default:
                break;
        }
    }
}
