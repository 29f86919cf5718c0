/*
 * Shows the profile picture full screen in a zoomable PhotoView. It prefers a local file whose
 * path is stored under "IOC", then falls back to the remote avatar, then to a bundled placeholder.
 * All three choices are read from the same private preferences file that the login screen writes.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import uk.co.senab.photoview.PhotoView;

import java.io.File;

public class ProfileImageDetail extends Activity  {
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_image_detail);


        PhotoView profileImg = (PhotoView)findViewById(R.id.imageprofile);

       // Same preferences file that ProfileLoginActivity fills after a successful login, including
       // the "avt_url" key checked below.
       SharedPreferences prefs_profile = getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);

        // Caches the image in memory and on disk, and shows offlinepic both while the image loads
        // and if it fails.
        DisplayImageOptions opt0 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.offlinepic).showImageOnFail(R.drawable.offlinepic).build();

        // Defaults to an empty string, so a missing key falls through to the avatar check.
        String imgpath = prefs_profile.getString("IOC", "");

        // A value needs at least three characters to count as present. For example, "" or "ab"
        // skips the local file, while "a/b.jpg" uses it.
        if(imgpath.length() > 2)
        {
            // The stored path is resolved relative to the external storage root.
            File imgFile = new  File(Environment.getExternalStorageDirectory(),imgpath);
            Bitmap myBitmap = NewsHelper.decodeBitmapFile(imgFile);
            profileImg.setImageBitmap(myBitmap);

        }
        else if(prefs_profile.getString("avt_url", "").length() > 2)
        {

            // The URL is built by ProfileUtils.getAvatarUrl from the preferences, not passed as
            // the raw "avt_url" string. The same length-greater-than-2 rule is applied to
            // "avt_url" before this branch runs.
            ImageLoader.getInstance().displayImage(ProfileUtils.getAvatarUrl(this,prefs_profile), profileImg, opt0);

        }
        else
        {
            // Neither a local path nor an avatar URL is stored, so the bundled placeholder is
            // shown.
            profileImg.setImageResource(R.drawable.offlinepic);
        }
    }
}
