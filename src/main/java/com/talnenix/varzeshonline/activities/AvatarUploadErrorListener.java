/*
 * Handles a failed avatar upload request. It closes the activity's progress dialog, shows a long
 * error toast, prints the stack trace, and then puts back the image whose path is stored under the
 * IOC preference.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Environment;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.io.File;

final class AvatarUploadErrorListener implements com.android.volley.Response.ErrorListener {
    final ProfileRegistrationActivity activity;

    AvatarUploadErrorListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.activity.pd.dismiss();
        Toast.makeText(this.activity, R.string.error_send, Toast.LENGTH_LONG).show();
        error.printStackTrace();
        // The IOC value is a path relative to external storage. With no IOC entry, the empty
        // default makes the File point at the storage root itself.
        this.activity.profileImage.setImageBitmap(NewsHelper.decodeBitmapFile(new File(Environment.getExternalStorageDirectory(), this.activity.load.getString("IOC", ""))));
    }
}
