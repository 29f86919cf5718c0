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
  
  ContactUsSubmitListener(ContactUsActivity paramContactUsActivity)
  {
    this.activity = paramContactUsActivity;
  }
  
  public final void onClick(View paramView)
  {
    try
    {
      HashMap localHashMap = new HashMap();
      // The body needs at least 2 characters after trimming. The message depends on the mode.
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
      // In this mode the category comes from the label, not the spinner.
      if (this.activity.isAkaskhooone) {
        localHashMap.put("category", URLEncoder.encode(this.activity.categoryLabel.getText().toString(), "utf-8"));
      } else {
        localHashMap.put("category", URLEncoder.encode((String)this.activity.categorySpinner.getSelectedItem(), "utf-8"));
      }
      // User-entered fields are URL-encoded as UTF-8. The device, version and id fields below are
      // sent as they are.
      localHashMap.put("name", URLEncoder.encode(this.activity.nameField.getText().toString(), "utf-8"));
      localHashMap.put("email", URLEncoder.encode(this.activity.emailField.getText().toString(), "utf-8"));
      localHashMap.put("tel", URLEncoder.encode(this.activity.telField.getText().toString(), "utf-8"));
      localHashMap.put("internet", URLEncoder.encode(this.activity.internetInfoField.getText().toString(), "utf-8"));
      localHashMap.put("title", URLEncoder.encode(this.activity.titleField.getText().toString(), "utf-8"));
      localHashMap.put("body", URLEncoder.encode(this.activity.bodyField.getText().toString(), "utf-8"));
      localHashMap.put("phonetype", Build.MANUFACTURER + " - " + Build.DEVICE);
      localHashMap.put("appver", this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName.toString());
      localHashMap.put("DeviceId", AppContext.getImei());
      // ProfileID is sent only when logged in.
      if (this.activity.prefs.getString("PID", null) != null) {
        localHashMap.put("ProfileID", this.activity.prefs.getString("PID", null));
      }
      // This mode requires an attachment. Returning here keeps the form open.
      if ((this.activity.attachmentPath == null) && (this.activity.isAkaskhooone))
      {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
        localBuilder.setMessage(this.activity.getString(R.string.Contactus_img_required));
        localBuilder.setPositiveButton(this.activity.getString(R.string.ok), null);
        localBuilder.setCancelable(true);
        localBuilder.create().show();
        return;
      }
      ContactUsActivity.startBackgroundThread(this.activity, new ContactUsSendTask(this, localHashMap));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      ContactUsActivity.showMessage(this.activity, this.activity.getString(R.string.error_send));
      return;
    }
    // Finishes after a send. The validation returns and an exception above keep
    // the form open.
    this.activity.finish();
  }
}
