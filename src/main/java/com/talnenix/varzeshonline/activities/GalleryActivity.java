/*
 * Hosts one GalleryFragment in content_frame and answers its Labeled and Expandable calls: key and
 * title come from intent extras, and saveImage and downloadImage store the image now shown. Both
 * take the item at GalleryFragment.currentPosition from the fragment's Listed items, find its
 * thumb_url in the static GalleryImageLoadListener.displayedUrls and take the bitmap at the same
 * index in displayedImages, so the two lists must stay index-aligned; onDestroy clears both.
 * saveImage inserts into MediaStore and shares, while downloadImage writes a JPEG file; sharing
 * uses request code 1, whose result schedules a GalleryDeleteTask.
 */
package com.talnenix.varzeshonline.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.GalleryImageLoadListener;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.interfaces.Expandable;
import com.talnenix.varzeshonline.interfaces.Labeled;
import com.talnenix.varzeshonline.interfaces.Listed;
import com.talnenix.varzeshonline.newsdetail.GalleryFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class GalleryActivity extends FragmentActivity implements Labeled,
		Expandable {
	GalleryFragment homeFragment;
	private Fragment currentFragment;
	String insertedImageUrl;
	/**
	 * Reset to false in onCreate and set true only when back finishes this activity.
	 */
	public static boolean leavingGallery = false;
	/**
	 * This is static and mutable. Null stands for Pictures/Varzeshonline under external storage.
	 * After a download fallback it keeps the fallback directory for later saves in the same process.
	 */
	private static String picturesDir = null;
	String savedImagePath;
	/**
	 * The home fragment viewed as its item list; saveImage and downloadImage read the current item
	 * from it.
	 */
	private Listed imageItemsProvider;

	/**
	 * Writes a quality-100 JPEG named by the decimal hashCode of fileName, e.g. "abc" becomes
	 * "96354.jpg" (a negative hash keeps its minus sign), creating the directory first. The stream
	 * closes in finally even if compress throws; on Froyo and later the file goes to the media
	 * scanner. Returns the full path, or null on any exception.
	 */
	private String saveBitmap(Bitmap bitmap, String directory, String fileName) {
		try {
			String fullDirPath = directory != null ? directory : android.os.Environment
					.getExternalStorageDirectory() + "/Pictures/Varzeshonline";
			File fileDir = new File(fullDirPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			fileName = String.valueOf(fileName.hashCode());
			String fileFullPath = fullDirPath + "/" + fileName + ".jpg";
			FileOutputStream stream = new FileOutputStream(fileFullPath);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
			} finally {
				stream.close();
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				MediaScannerConnection
						.scanFile(
								getApplicationContext(),
								new String[] { fileFullPath },
								null,
								new MediaScanListener(this));
			}
			return fileFullPath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Request code 1 is what onActivityResult watches to schedule the delete task; the event is
	 * tagged with the gallery's key extra.
	 */
	private void shareImage(String path) {
		Intent k = null;
		k = NewsHelper.createFileShareChooser(this, this.getPackageName(),
				path, getString(R.string.share_caption),
				getString(R.string.share_caption), true);
		this.startActivityForResult(k, 1);
		AnalyticsTracker.trackEvent(this, getString(R.string.ga_gallery_aks),
				getString(R.string.ga_gal_share),
				this.getIntent().getExtras().getString("key"));

	}

	/**
	 * A missing column or empty cursor throws inside the try, so the result is null rather than a
	 * fallback path; the cursor is closed in finally.
	 */
	public final String getPathFromUri(Uri contentUri) {
		String result = null;
		try {

			String[] proj = { MediaStore.Images.Media.DATA };
			ContentResolver cr = this.getContentResolver();
			Cursor cursor = cr.query(contentUri, proj, null, null, null);
			if (cursor != null) {
				try {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					result = cursor.getString(column_index);
				} finally {
					try {
						cursor.close();
					} catch (Exception ex) {
					}
				}
			}

		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	public final String getKey() {
		return this.getIntent().getExtras().getString("key");
	}

	@Override
	public final String getGalleryTitle() {
		String result = this.getIntent().getExtras().getString("title");
		return result;
	}

	@Override
	public final void saveImage() {

		Bitmap bitmap;
		int index;
		try {

			// Proceeds only when the cache holds more images than currentPosition. A thumb_url not
			// in the cache gives index -1, the get throws and the catch shows the error toast.
			if (!GalleryImageLoadListener.displayedImages.isEmpty()) {
				if (GalleryImageLoadListener.displayedImages.size() > GalleryFragment.currentPosition){
					HashMap<String, String> obj = null;
					obj = (HashMap<String, String>) imageItemsProvider
							.getItems().get(GalleryFragment.currentPosition);
					String imageUrl = obj.get("thumb_url");
					index = GalleryImageLoadListener.displayedUrls.indexOf(imageUrl);
	
					bitmap = GalleryImageLoadListener.displayedImages.get(index);
	
					// The name is the text after the last '=', e.g. "...?id=123" gives "123".
					String[] splitChars = imageUrl.split("=");
					String fileName = splitChars[splitChars.length - 1];
	
					insertedImageUrl = MediaStore.Images.Media.insertImage(
							getContentResolver(), bitmap, fileName, getIntent()
									.getExtras().getString("title"));
	
					// insertImage returns null when the MediaStore insert fails; the bitmap then
					// goes to a file under picturesDir, and whichever copy exists is shared.
					if (insertedImageUrl == null) {
						savedImagePath = saveBitmap(bitmap, picturesDir, fileName);
						if (savedImagePath == null)
							Toast.makeText(this,
									getString(R.string.save_pic_error),
									Toast.LENGTH_SHORT).show();
						else {
							shareImage(savedImagePath);
						}
					} else {
						shareImage(insertedImageUrl);
					}
				}
			}

		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.save_pic_error),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public final void downloadImage() {

		Bitmap bitmap;
		int index;
		CharSequence message = "";
		try {
			if (!GalleryImageLoadListener.displayedImages.isEmpty()) {
				if (GalleryImageLoadListener.displayedImages.size() > GalleryFragment.currentPosition){
					HashMap<String, String> obj = null;
					obj = (HashMap<String, String>) imageItemsProvider
							.getItems().get(GalleryFragment.currentPosition);
					String imageUrl = obj.get("thumb_url");
					index = GalleryImageLoadListener.displayedUrls.indexOf(imageUrl);
					bitmap = GalleryImageLoadListener.displayedImages.get(index);
	
					String[] splitChars = imageUrl.split("=");
					String fileName = splitChars[splitChars.length - 1];
					insertedImageUrl = saveBitmap(bitmap, picturesDir, fileName);
					// On failure picturesDir switches to the image loader's cache directory and
					// the save is retried; the success toast then replaces the pic_gallery text
					// with the saved path, which fileName now holds.
					if (insertedImageUrl == null) {
						picturesDir = com.nostra13.universalimageloader.utils.StorageUtils
								.getCacheDirectory(AppContext.getContext())
								.getAbsolutePath();
						fileName = saveBitmap(
								GalleryImageLoadListener.displayedImages.get(index),
								picturesDir, fileName);
						if (fileName == null) {
							message = getString(R.string.save_pic_error);
							Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
						} else {
							message = getString(
									R.string.save_pic_completed).replace(
									getResources()
											.getString(R.string.pic_gallery),
									fileName);
							Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
						}
	
					} else {
						message = getString(R.string.save_pic_completed);
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
	
					AnalyticsTracker.trackEvent(this, getString(R.string.ga_gallery_aks),
							getString(R.string.ga_download), this.getIntent()
									.getExtras().getString("key"));
	
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.save_pic_error),
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {
			try {
				Handler handler = new Handler();
				// 100 * 1000 ms means the delete task runs 100 seconds after the share chooser
				// returns, on the thread that created this Handler.
				handler.postDelayed(new GalleryDeleteTask(this), 100 * 1000);

			} catch (Exception e) {
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = this.getSupportFragmentManager();
		// With no back stack entries the second test always holds, so the flag is set and the
		// activity finishes.
		if (fm.getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else if ((currentFragment instanceof GalleryFragment)
				|| (fm.getBackStackEntryCount() == 0)) {
			leavingGallery = true;
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			NewsHelper.setTransparentStatusBar(this);
			leavingGallery = false;
			this.setContentView(R.layout.gallery_activity);
			FragmentManager fm = this.getSupportFragmentManager();

			// On recreation the fragment manager has restored the fragment already, so it is
			// looked up by tag rather than created again.
			if (savedInstanceState != null) {
				if (fm.findFragmentByTag("home_fragment") != null) {
					homeFragment = (GalleryFragment) fm
							.findFragmentByTag("home_fragment");
					currentFragment = homeFragment;
				}
			} else {

				homeFragment = new GalleryFragment();
				imageItemsProvider = (Listed) homeFragment;

				GalleryFragment newFragment = homeFragment;
				FragmentManager fragmentManager = this.getSupportFragmentManager();
				while (fragmentManager.popBackStackImmediate()) {
				}
				if (newFragment != null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.content_frame, newFragment,
							"home_fragment");
					// newFragment is always a GalleryFragment here, so the replace never joins the
					// back stack and back from it finishes the activity.
					if (!(newFragment instanceof GalleryFragment))
						ft.addToBackStack("home_fragment");
					ft.commit();
					currentFragment = newFragment;
				}
			}
			// Runs in both paths; after recreation it is null if no fragment carries the tag.
			this.imageItemsProvider = (Listed) homeFragment;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These lists are static, so they are emptied here or the next gallery would start with
		// this one's entries.
		GalleryImageLoadListener.displayedImages.clear();
		GalleryImageLoadListener.displayedUrls.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Report the activity start to Google Analytics

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this)
					.reportActivityStart(this);
		}

		AnalyticsTracker.trackScreen(this, getString(R.string.ga_gallery));

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this)
					.reportActivityStop(this);
		}

	}
}
