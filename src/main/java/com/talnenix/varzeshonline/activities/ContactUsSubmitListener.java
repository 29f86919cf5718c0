/*
 * Validates and submits the contact form, which also serves as a photo form when isAkaskhooone is
 * true. The body is checked first, then the category outside photo mode. Each form field is
 * URL-encoded as UTF-8 into a parameter map, along with the device, app version, device id and an
 * optional profile id. Photo mode also needs an attachment. Once every check passes, a send task
 * is started and the screen closes; any exception shows a send error and keeps the form open.
 */
package com.talnenix.varzeshonline.activities;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;

import java.net.URLEncoder;
import java.util.HashMap;

final class ContactUsSubmitListener
  implements View.OnClickListener
{
  final ContactUsActivity activity;
  
  ContactUsSubmitListener(ContactUsActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    try
    {
      HashMap params = new HashMap();
      // The trimmed body needs at least 2 characters: " a " trims to 1 and is refused. The message
      // shown depends on photo mode.
      if (this.activity.bodyField.getText().toString().trim().length() < 2)
      {
        ContactUsActivity.showMessage(this.activity, this.activity.isAkaskhooone.booleanValue() ? this.activity.getString(R.string.Aks_body_required) : this.activity.getString(R.string.Contactus_body_required));
        return;
      }
      // Position 0 of the spinner must not be submitted as the category. The spinner may be
      // absent, and in photo mode (also a shared image, which hides it) the label is the category.
      if ((this.activity.categorySpinner != null) && !this.activity.isAkaskhooone && (this.activity.categorySpinner.getSelectedItemPosition() == 0))
      {
        ContactUsActivity.showMessage(this.activity, this.activity.getString(R.string.contactus_cat_req));
        this.activity.categorySpinner.requestFocus();
        return;
      }
      if (this.activity.isAkaskhooone) {
        params.put("category", URLEncoder.encode(this.activity.categoryLabel.getText().toString(), "utf-8"));
      } else {
        params.put("category", URLEncoder.encode((String)this.activity.categorySpinner.getSelectedItem(), "utf-8"));
      }
      params.put("name", URLEncoder.encode(this.activity.nameField.getText().toString(), "utf-8"));
      params.put("email", URLEncoder.encode(this.activity.emailField.getText().toString(), "utf-8"));
      params.put("tel", URLEncoder.encode(this.activity.telField.getText().toString(), "utf-8"));
      params.put("internet", URLEncoder.encode(this.activity.internetInfoField.getText().toString(), "utf-8"));
      params.put("title", URLEncoder.encode(this.activity.titleField.getText().toString(), "utf-8"));
      params.put("body", URLEncoder.encode(this.activity.bodyField.getText().toString(), "utf-8"));
      // The device description is added as is, without URL encoding, unlike the form fields.
      params.put("phonetype", Build.MANUFACTURER + " - " + Build.DEVICE);
      // A missing package info throws NameNotFoundException, which the catch below turns into the
      // send error.
      params.put("appver", this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName.toString());
      params.put("DeviceId", AppContext.getImei());
      // ProfileID is only added when a PID is saved in the preferences.
      if (this.activity.prefs.getString("PID", null) != null) {
        params.put("ProfileID", this.activity.prefs.getString("PID", null));
      }
      // The attachment check runs after the map is built; in photo mode without an attachment, a
      // dialog is shown and the map is dropped.
      if ((this.activity.attachmentPath == null) && (this.activity.isAkaskhooone))
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(this.activity.getString(R.string.Contactus_img_required));
        builder.setPositiveButton(this.activity.getString(R.string.ok), null);
        builder.setCancelable(true);
        builder.create().show();
        return;
      }
      // The task receives this listener and the finished parameter map.
      ContactUsActivity.startBackgroundThread(this.activity, new ContactUsSendTask(this, params));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ContactUsActivity.showMessage(this.activity, this.activity.getString(R.string.error_send));
      return;
    }
    // Finishes after a send. The validation returns and an exception above keep
    // the form open.
    this.activity.finish();
  }
}
