/*
 * Launches the camera to photograph an attachment for the contact form. The intent asks the camera
 * to save the picture to a fixed file on external storage, and that path is kept on the activity.
 */
package com.talnenix.varzeshonline.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class ContactUsCaptureImageListener
  implements View.OnClickListener
{
  final ContactUsActivity activity;
  
  ContactUsCaptureImageListener(ContactUsActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    try
    {
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      // Every capture uses the same file name, so a new photo overwrites the previous one.
      this.activity.photoPath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp_img_akaskhoone.jpg");
      Uri uri = Uri.fromFile(new File(this.activity.photoPath));
      intent.putExtra("output", uri);
      // Request code 10 tags the result of this capture.
      this.activity.startActivityForResult(intent, 10);
      return;
    }
    catch (ActivityNotFoundException e)
    {
      String errorMessage = "Whoops - your device doesn't support capturing images!";
      Toast.makeText(this.activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
  }
}
