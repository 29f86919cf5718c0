/*
 * Acts on a successful registration or profile edit, using the values still in the form. In edit
 * mode it either finishes or shows a warning, copies between the cropped image files and saves the
 * profile locally. For a preset account it shows a dialog and saves the profile with a timestamp,
 * email, group id and the message from profileData. Otherwise it only shows a success dialog.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Environment;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.EventMessage;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

import java.text.DateFormat;
import java.util.Date;

final class ProfileRegisterSuccessRunnable implements Runnable {
	
	final ProfileRegistrationActivity activity;
	final EventMessage	profileData;
	
	ProfileRegisterSuccessRunnable(ProfileRegistrationActivity activity, EventMessage profileData) {
		this.activity = activity;
		this.profileData = profileData;
	}

	@Override
	public final void run() {
        if(activity.isEditMode)
        {
             // The screen closes with a toast only when the image is unchanged and dateDialogMode
             // is not 1; in every other case the image-success dialog stays up instead.
             if(!activity.imageChanged && activity.dateDialogMode != 1)
             {
             
         activity.finish();
        Toast.makeText(activity, R.string.Edit_SendSuccess, Toast.LENGTH_LONG).show();
             }
              else
               activity.showWarningDialog(R.string.Edit_userimgSuccess);
        // Runs on both branches above, even after finish(), because finish only schedules the
        // close.
        NewsHelper.copyFile(
                Environment.getExternalStorageDirectory().getPath(),
                ".croppedtempvarzesh",".croppedvarzesh");
       

        // In edit mode the last four profile fields are passed as null, and the image name is
        // empty when imageUri is null.
        ProfileUtils.saveProfile(activity, activity.firstNameInput.getText().toString(),
           activity.lastNameInput.getText().toString(),
           activity.sex.getCheckedRadioButtonId() == R.id.male ? "1" : "2",
           activity.birthDate,
           activity.telInput.getText().toString(), activity.passwordInput.getText().toString(),
           activity.imageUri == null ? "" : ".croppedvarzesh",
           activity.usernameInput.getText().toString(), 
           null, 
           null,
           null,
           null);
        ProfileLoginActivity.loginFinished = true;
         }
        else if(activity.hasPreset)
        {
             activity.showWarningDialog(R.string.Registration_SendSuccessgoogle);
             // If formatting fails, time stays empty and the profile is still saved.
             String time = "";
             try{
                 Date date;
                 date = new Date();
                 time = DateFormat.getDateTimeInstance().format(date);
             }catch(Exception e)
             {
                 e.printStackTrace();
             }
                // Unlike the edit path, this save also records the local timestamp, the email,
                // groupId and the message carried by profileData.
                ProfileUtils.saveProfile(activity, activity.firstNameInput.getText().toString(),
                        activity.lastNameInput.getText().toString(),
                        activity.sex.getCheckedRadioButtonId() == R.id.male ? "1" : "2",
                        activity.birthDate,
                        activity.telInput.getText().toString(), activity.password2Input.getText().toString(),
                        activity.imageUri == null ? "" : ".croppedvarzesh",
                        activity.usernameInput.getText().toString(), 
                        time, 
                        activity.emailInput.getText().toString(), 
                        activity.groupId, 
                        profileData.getMessage());
        ProfileLoginActivity.loginFinished = true;
        }
        else
        activity.showWarningDialog(R.string.Registration_SendSuccess);
        // Runs for all three branches, including after finish() in edit mode.
        activity.clearForm();
	}
}
