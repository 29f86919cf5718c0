/*
 * Passes the stored URL to NewsHelper.shareNews, with null as the third argument, then dismisses
 * the popup window.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

final class OpenLinkClickListener implements View.OnClickListener {

    final Activity activity;
    final boolean flag;
    final String url;
    final PopupWindow popup;

    OpenLinkClickListener(Activity activity, String url, PopupWindow popwp) {
        this.activity = activity;
        this.flag = false;
        this.url = url;
        this.popup = popwp;
    }

    @Override
    public final void onClick(View v) {

        // Sharing starts before dismissal, so the activity and popup are both still live during
        // the call.
        NewsHelper.shareNews(activity, url, null);
        this.popup.dismiss();

    }

}
