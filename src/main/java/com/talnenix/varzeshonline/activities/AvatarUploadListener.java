/*
 * Handles the server's string reply to an avatar request and closes the progress dialog first. A
 * reply of "deleted" resets the avatar to the add-profile drawable, removes the stored avatar keys
 * and the cropped file, and sets the login activity's static loginFinished flag. Any other reply
 * keeps the stored image.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Environment;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.io.File;

final class AvatarUploadListener implements com.android.volley.Response.Listener {
    final ProfileRegistrationActivity activity;

    AvatarUploadListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        this.activity.pd.dismiss();
        // contentEquals needs an exact, case-sensitive match, so "Deleted" or "deleted " fall
        // through to the restore path below.
        if (str.contentEquals("deleted")) {
            Toast.makeText(this.activity, R.string.success_delete_image, Toast.LENGTH_LONG).show();
            this.activity.profileImage.setImageResource(R.drawable.add_prof);
            // Each removal is committed on its own and commit writes synchronously, so both keys
            // are gone before the flag below is set.
            this.activity.load.edit().remove("avt_url").commit();
            this.activity.load.edit().remove("IOC").commit();
            File croppedFile = new File(Environment.getExternalStorageDirectory().getPath(), ".croppedvarzesh");
            if (croppedFile.exists()) {
                croppedFile.delete();
            }
            // Returning here skips the restore at the end, so the default drawable stays shown.
            ProfileLoginActivity.loginFinished = true;
            return;
        } else if (str.contentEquals("e-1")) {
            Toast.makeText(this.activity, R.string.error_send, Toast.LENGTH_LONG).show();
        }
        // Every reply except "deleted" reaches this line. The picture is rebuilt from the IOC
        // path, and an empty IOC makes the path the storage root.
        this.activity.profileImage.setImageBitmap(NewsHelper.decodeBitmapFile(new File(Environment.getExternalStorageDirectory(), this.activity.load.getString("IOC", ""))));
    }
}
