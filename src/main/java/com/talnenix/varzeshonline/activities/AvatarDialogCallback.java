/*
 * Carries out the avatar dialog choice by its index. 0 starts the camera writing to a file on
 * external storage, 1 starts an image picker, 2 deletes the avatar on the server and on the card,
 * and 3 opens the detail screen and redraws the stored image. The camera file's Uri is kept in the
 * activity's pendingUri. The activity gets results back under request code 100 for the camera and
 * cameraRequestCode for the picker.
 */
package com.talnenix.varzeshonline.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

import java.io.File;

final class AvatarDialogCallback implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
        
	final AvatarClickListener owner;
	
	AvatarDialogCallback(AvatarClickListener owner) {
		this.owner = owner;
	}

		@Override
		public final void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, android.view.View itemView,
			int which, CharSequence text) {

				// The preview is cleared for every choice; for index 3 it is drawn again only when
				// a stored name or url is longer than two characters.
				owner.activity.profileImage.setImageDrawable(null);
                if (which == 0) {
                        try {
                                // Launch camera to take photo
                                String fileName = Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath() + "/captured.jpg";
                                File imageFile = new File(fileName);
								// Kept on the activity so that code handling the result can find
								// the photo, because with EXTRA_OUTPUT the camera writes the full
								// image to this Uri.
								owner.activity.pendingUri = Uri.fromFile(imageFile);
                                Intent i = new Intent(
                                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                i.putExtra(MediaStore.EXTRA_OUTPUT,
										owner.activity.pendingUri);
								// Request code 100 marks the camera result; the gallery choice
								// below uses cameraRequestCode instead.
								owner.activity.startActivityForResult(i,
                                        100);
                        }
                        catch (ActivityNotFoundException e) {
                              // Thrown when no app handles ACTION_IMAGE_CAPTURE; pendingUri has
                              // already been set by then.
                              Toast.makeText(owner.activity, "Whoops - your device doesn't support capturing images!",Toast.LENGTH_SHORT).show();
                        }
                }
                else if (which == 1) {
                        Intent i = new Intent(Intent.ACTION_PICK);
                        i.setType("image/*");
                        owner.activity.startActivityForResult(i, owner.activity.cameraRequestCode);
                }
                else if (which == 2) {


						owner.activity.deleteAvatarServer();
						owner.activity.deleteAvatarSdCard();
                }
                else if (which == 3) {
                		Intent intenr = new Intent(owner.activity,ProfileImageDetail.class);
						owner.activity.startActivity(intenr);
						// A stored IOC file name under external storage is preferred over the
						// remote avt_url; each must be longer than two characters to be used.
						if(owner.activity.load.getString("IOC", "").length() >2)
						{
							   Bitmap bitmap = NewsHelper.decodeBitmapFile(new File(Environment.getExternalStorageDirectory(),owner.activity.load.getString("IOC", "")));
							   owner.activity.profileImage.setImageBitmap(bitmap);
						}
						else if(owner.activity.load.getString("avt_url", "").length() >2)
						{
							owner.activity.imageLoader.displayImage(ProfileUtils.getAvatarUrl(owner.activity,owner.activity.load),owner.activity.profileImage, new ProfileImageLoadListener(owner.activity, (byte) 0));
						}
                }
        }
}
