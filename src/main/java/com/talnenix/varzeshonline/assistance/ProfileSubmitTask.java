/*
 * Sends a profile to the server through MultipartUploader: the submit URL for a new profile, the
 * edit URL in edit mode. Text fields are URL-encoded into a map. Edit mode adds the saved PID and
 * password from ProfileUtils, while a new profile adds its own password and RetrieveID=1. An image
 * stream is attached when imagePath is longer than two characters and either uploadImage is set or
 * the profile is new. Any exception posts EventMessage(0).
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.others.MultipartUploader;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.HashMap;

final class ProfileSubmitTask implements Runnable {

    final String firstName;
    final String lastName;
    final String email;
    final String tel;
    final String username;
    final String sex;
    final String birthDate;
    final String googleId;
    /**
     * true selects the edit URL and sends the saved credentials; false creates a profile.
     */
    final boolean editMode;
    final Activity activity;
    final String password;
    /**
     * Sent as its decimal string, and only in edit mode; for example 1 becomes "1".
     */
    final int changeUsername;
    final boolean fromGoogle;
    final String imagePath;
    /**
     * Only read in edit mode; a new profile always attaches the file when a path is given.
     */
    final boolean uploadImage;

    ProfileSubmitTask(String firstName, String lastName, String email, String tel, String username, String sex,
                      String birthDate, String googleId, boolean editMode, Activity activity, String password,
                      int changeUsername, boolean fromGoogle, String imagePath, boolean uploadImage) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.tel = tel;
        this.username = username;
        this.sex = sex;
        this.birthDate = birthDate;
        this.googleId = googleId;
        this.editMode = editMode;
        this.activity = activity;
        this.password = password;
        this.changeUsername = changeUsername;
        this.fromGoogle = fromGoogle;
        this.imagePath = imagePath;
        this.uploadImage = uploadImage;
    }

    @Override
    public final void run() {

        try {
            HashMap<String, String> params = new HashMap<>();
            // The fields from here to Bdate must be non-null, since URLEncoder throws on null and
            // the whole send is abandoned.
            params.put("name", URLEncoder.encode(this.firstName, "utf-8"));
            params.put("lname", URLEncoder.encode(this.lastName, "utf-8"));
            params.put("email", URLEncoder.encode(this.email, "utf-8"));
            params.put("tel", URLEncoder.encode(this.tel, "utf-8"));
            params.put("username", URLEncoder.encode(this.username, "utf-8"));
            params.put("sex", URLEncoder.encode(this.sex, "utf-8"));
            params.put("Bdate", URLEncoder.encode(this.birthDate, "utf-8"));

            // googleid is optional: a null id leaves the key out of the request.
            if (this.googleId != null)
                params.put("googleid", URLEncoder.encode(this.googleId, "utf-8"));

            if (this.editMode) {
                // In edit mode the saved password goes in password and the typed one in password2;
                // saved "old" with new "new" sends password=old and password2=new. A missing PID
                // or password makes the encoder throw.
                HashMap<String, String> ctn = ProfileUtils.getProfileData(this.activity);
                params.put("id", URLEncoder.encode(ctn.get("PID"), "utf-8"));
                params.put("password", URLEncoder.encode(ctn.get("password"), "utf-8"));
                params.put("password2", URLEncoder.encode(this.password, "utf-8"));
                params.put("changeusername", URLEncoder.encode(String.valueOf(this.changeUsername), "utf-8"));
            } else {
                params.put("password", URLEncoder.encode(this.password, "utf-8"));
                params.put("RetrieveID", URLEncoder.encode("1", "utf-8"));
            }

            // Fromgoogle and deviceid are put without URL encoding, unlike the other fields.
            if (this.fromGoogle)
                params.put("Fromgoogle", "1");
            else
                params.put("Fromgoogle", "0");
            // Reads the device id from AppContext.getImei().
            params.put("deviceid", AppContext.getImei());

            // A length above 2 picks the file branch: "" or "ab" skip the file, "/a.jpg" opens it.
            // A null path throws here and goes to the catch.
            if(this.imagePath.length()>2){

                File mFile = new File(this.imagePath);
                // A missing file throws before the inner try and goes straight to the catch; once
                // opened, the stream is closed in the finally even if sending fails.
                FileInputStream mInputStream = new FileInputStream(mFile);
                try {

                MultipartUploader m = null;
                if (!this.editMode)
                    m = new MultipartUploader(activity.getString(R.string.Profile_Submit_Url), params);
                else
                    m = new MultipartUploader(activity.getString(R.string.Profile_Edit_Url), params);

                // In edit mode without uploadImage the file is opened but only the plain fields
                // are sent.
                if(this.uploadImage || !this.editMode) {
                    m.sendWithFile(mInputStream);
                }else{
                    m.send();
                }

                } finally {
                    mInputStream.close();
                }
            }else{

                MultipartUploader m = null;
                if (!this.editMode)
                    m = new MultipartUploader(activity.getString(R.string.Profile_Submit_Url), params);
                else
                    m = new MultipartUploader(activity.getString(R.string.Profile_Edit_Url), params);

                // With no usable path, both modes call sendWithFile with null rather than send().
                m.sendWithFile(null);
            }

        }catch (Exception e){
            // Encoding, file and upload failures all end in this single event; success posts
            // nothing here.
            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(0));
        }

    }

}
