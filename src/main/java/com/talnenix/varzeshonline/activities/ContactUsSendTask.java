/*
 * Sends the contact form built by ContactUsSubmitListener. With an attachment path and the
 * isAkaskhooone flag set, it shrinks the image, writes a temporary copy and uploads it with the
 * form, and otherwise it posts the form alone. Results reach the user through runnables posted to
 * the UI thread: SendSuccessToast or SendSuccessReport on success, SendFailToast when the plain
 * send throws, and SendErrorToast for any other failure.
 */
package com.talnenix.varzeshonline.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.others.MultipartUploader;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

final class ContactUsSendTask implements Runnable {

    final HashMap formData;
    final ContactUsSubmitListener owner;

    ContactUsSendTask(ContactUsSubmitListener owner, HashMap formData) {
        this.owner = owner;
        this.formData = formData;
    }

    @Override
    public final void run() {
        // Cleared before any work, whether or not this run ends up sending a file.
        this.owner.activity.hasAttachment = false;

        try {
            if (this.owner.activity.attachmentPath != null && this.owner.activity.isAkaskhooone) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size, so no pixels are loaded yet.
                options.inJustDecodeBounds = true;
                FileInputStream fs = new FileInputStream(this.owner.activity.attachmentPath);
                BitmapFactory.decodeStream(fs, null, options);
                // Downsample by a power of two so the longer side ends up near 600px
                if (options.outHeight <= 600 && options.outWidth <= 600) {
                    options.inSampleSize = 1;
                } else {
                    // Example: a 2400x1800 image gives 600/2400 = 0.25 and log(0.25)/log(0.5) = 2,
                    // so inSampleSize is 4 and the result is 600x450; a 1000px side gives 0.6,
                    // about 0.74, which rounds to 1, so the sample is 2 and the result is 500px.
                    double scaleRatio = 600.0D / (double) Math.max(options.outHeight, options.outWidth);
                    int power = (int) Math.round(Math.log(scaleRatio) / Math.log(0.5D));
                    options.inSampleSize = (int) Math.pow(2.0D, (double) power);
                }

                // The bounds pass consumed the stream, so it is reopened for the real decode.
                options.inJustDecodeBounds = false;
                fs.close();
                fs = new FileInputStream(this.owner.activity.attachmentPath);
                Bitmap bitmap = BitmapFactory.decodeStream(fs, null, options);
                fs.close();
                String path = NewsHelper.saveBitmapToDirectory(bitmap, this.owner.activity.savedPicName, this.owner.activity.storageDirPath);
                bitmap.recycle();
                // The upload happens only when saving returned a path.
                if (path != null) {
                    File f = new File(path);
                    fs = new FileInputStream(f);
                    try {
                        (new MultipartUploader(this.owner.activity.getString(R.string.contactUs_Url), this.formData)).sendWithFile(fs);
                        this.owner.activity.runOnUiThread(new SendSuccessToast(this));
                    } finally {
                        fs.close();
                        // Removes the temporary resized copy whether or not the send succeeded.
                        f.delete();
                    }
                }
            } else {
                try {
                    (new MultipartUploader(this.owner.activity.getString(R.string.contactUs_Url), this.formData)).send();
                    this.owner.activity.runOnUiThread(new SendSuccessReport(this));
                } catch (Exception e) {
                    this.owner.activity.runOnUiThread(new SendFailToast(this));
                }
            }
        } catch (Exception e) {
            this.owner.activity.runOnUiThread(new SendErrorToast(this));
        }

    }
}
