/*
 * Runs a contact form that can also carry one image attachment. onCreate binds the views, applies
 * the app typeface, chains the keyboard action through the fields to the submit button, shows a
 * profile panel when preferences hold a "PID", and picks a layout from the "isAkaskhooone" extra
 * or an incoming ACTION_SEND share. Capture, browse and submit work goes to listener objects that
 * receive this activity and its package-visible fields. Camera and gallery results return through
 * onActivityResult, which records attachmentPath and attachmentType and marks the active source
 * button red.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.ClickEditorActionListener;
import com.talnenix.varzeshonline.assistance.FocusNextEditorListener;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.others.HintVisibilityListener;

import java.io.File;

public class ContactUsActivity extends Activity {
	private TextView nameHint;
	String[] categories;
	private TextView titleHint;
	/**
	 * Path of the camera output file: read as the captured image when the camera request returns
	 * OK, and deleted in onDestroy.
	 */
	String photoPath;
	private TextView bodyHint;
	SharedPreferences prefs;
	Boolean isAkaskhooone;
	TextView categoryLabel;
	Button submitButton;
	AutoCompleteTextView nameField;
	AutoCompleteTextView emailField;
	AutoCompleteTextView telField;
	AutoCompleteTextView bodyField;
	private TextView emailHint;
	private TextView telHint;
	private TextView internetInfoHint;
	AutoCompleteTextView internetInfoField;
	AutoCompleteTextView titleField;
	Spinner categorySpinner;
	ImageButton browseButton;
	private final Typeface appTypeface = FontProvider.getTypeface();
	private ImageButton takePhotoButton;
	/**
	 * Full path of the current attachment, or null while none is set.
	 */
	String attachmentPath = null;
	boolean hasAttachment = false;
	/**
	 * Request codes matched by the switch in onActivityResult; a case label needs a compile-time
	 * constant, so these must stay final with constant initializers.
	 */
	final int cameraRequestCode = 10;
	/**
	 * Source of the attachment: -1 before any result, 1 after a gallery pick, 2 after a camera
	 * capture; each result handler checks for the other value to reset that button's red tint.
	 */
	int attachmentType = -1;
	private TextView attachText;
	private LinearLayout galleryLayout;
	final int galleryRequestCode = 1;
	String savedPicName = "SavedPic";
	String storageDirPath = StorageUtils.getCacheDirectory(
			AppContext.getContext()).getAbsolutePath();

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag is set before setContentView so the content is built with hardware
		// acceleration, and only on Honeycomb (API 11) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		prefs = this.getSharedPreferences(
				"com.talnenix.latestnews", Context.MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);

		 nameHint = (TextView) findViewById(R.id.Nameehint);
		 titleHint = (TextView) findViewById(R.id.titlehint);
		 bodyHint = (TextView) findViewById(R.id.bodyhint);
		 bodyField = (AutoCompleteTextView) findViewById(R.id.body);
		 categoryLabel = (TextView) findViewById(R.id.Category);
		 nameField = (AutoCompleteTextView) findViewById(R.id.Name);
		 emailField = (AutoCompleteTextView) findViewById(R.id.email);
		 telField = (AutoCompleteTextView) findViewById(R.id.tel);
		 telHint = (TextView) findViewById(R.id.telhint);
		 emailHint = (TextView) findViewById(R.id.emailhint);
		 internetInfoHint = (TextView) findViewById(R.id.internet_infohint);
		 internetInfoField = (AutoCompleteTextView) findViewById(R.id.internet_info);
		 titleField = (AutoCompleteTextView) findViewById(R.id.title);
		 takePhotoButton = (ImageButton) findViewById(R.id.takephoto);
		 submitButton = (Button) findViewById(R.id.submit);
		 browseButton = (ImageButton) findViewById(R.id.Browse);
		 attachText = (TextView) findViewById(R.id.attach_text);
		 galleryLayout = (LinearLayout)findViewById(R.id.layout_gal);

		nameHint.setTypeface(appTypeface);
		bodyHint.setTypeface(appTypeface);
		titleHint.setTypeface(appTypeface);
		emailHint.setTypeface(appTypeface);
		telHint.setTypeface(appTypeface);
		internetInfoHint.setTypeface(appTypeface);
		titleField.setTypeface(appTypeface);
		bodyField.setTypeface(appTypeface);
		internetInfoField.setTypeface(appTypeface);
		telField.setTypeface(appTypeface);
		emailField.setTypeface(appTypeface);

		// The keyboard action moves focus name, email, tel, title, body, internet info in that
		// order; on the last field it clicks submitButton instead.
		nameField.setOnEditorActionListener(new FocusNextEditorListener(emailField));
		emailField.setOnEditorActionListener(new FocusNextEditorListener(telField));
		telField.setOnEditorActionListener(new FocusNextEditorListener(titleField));
		titleField.setOnEditorActionListener(new FocusNextEditorListener(bodyField));
		bodyField.setOnEditorActionListener(new FocusNextEditorListener(internetInfoField));
		internetInfoField
				.setOnEditorActionListener(new ClickEditorActionListener(submitButton));

		if (prefs.getString("PID", null) != null) {
			
			View frm = findViewById(R.id.profile);
			final Typeface appTypeface = FontProvider.getTypeface();
			final Typeface emailTypeface = FontProvider.getLatinTypeface();
			 final TextView tUserName = (TextView) findViewById(R.id.prfl_user_name);
			 final TextView tName = (TextView) findViewById(R.id.prfl_name);
			 final ImageView imgAvatar = (ImageView) findViewById(R.id.prfl_img);

			

			tUserName.setText(prefs.getString("username", ""));
			// Persian usernames get the app typeface and anything else the Latin one; a missing
			// username reads as an empty string.
			tUserName.setTypeface(NewsHelper.isPersianText(
					prefs.getString("username", "")) ? appTypeface
					: emailTypeface);
			tName.setText(prefs.getString("fname", "") + " "
					+ prefs.getString("lname", ""));

			// Load avatar image
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Avatars decode to RGB_565, are cached in memory and on disk, and show the unknown
			// drawable while loading or when the URL is empty.
			final DisplayImageOptions options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageForEmptyUri(R.drawable.unknown)
					.showImageOnLoading(R.drawable.unknown).build();

			String imageFileName = prefs.getString("IOC", "");

			// An IOC value longer than two characters is taken as a file name under the external
			// storage root and decoded directly; a shorter one, such as the empty default, loads
			// the URL from ProfileUtils instead.
			if (imageFileName.length() > 2) {

				imgAvatar.setImageBitmap(NewsHelper.decodeBitmapFile(new File(
						android.os.Environment.getExternalStorageDirectory(),
						imageFileName)));
			} else {
				imageLoader.displayImage(ProfileUtils.getAvatarUrl(this, prefs), imgAvatar,
						options);
			}

			frm.setVisibility(TextView.VISIBLE);
			View hd = findViewById(R.id.withoutprofile);
			hd.setVisibility(TextView.GONE);
		}
		bodyField.setOnFocusChangeListener(new HintVisibilityListener(bodyHint));
		nameField.setOnFocusChangeListener(new HintVisibilityListener(nameHint));
		titleField
				.setOnFocusChangeListener(new HintVisibilityListener(titleHint));
		telField.setOnFocusChangeListener(new HintVisibilityListener(telHint));
		emailField
				.setOnFocusChangeListener(new HintVisibilityListener(emailHint));
		internetInfoField
				.setOnFocusChangeListener(new HintVisibilityListener(
						internetInfoHint));
		categoryLabel.setText(getResources().getString(R.string.Akaskhooone));
		
		
		// Bundle.getBoolean returns false when the key is absent, so a launch without this extra
		// gets the category spinner.
		isAkaskhooone = this.getIntent().getExtras().getBoolean("isAkaskhooone");
		// Spinner mode: categories come from the Contactus string array, shown with spinner_layout
		// both closed and in the drop-down, and the fixed label is hidden.
		if (!isAkaskhooone) {
			 categorySpinner = (Spinner) findViewById(R.id.Category_con);
			categories = getResources().getStringArray(R.array.Contactus);
			categorySpinner.setVisibility(View.VISIBLE);
			final ArrayAdapter<String> categoryAdapter;
			categoryAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout,
					categories);
			categoryAdapter.setDropDownViewResource(R.layout.spinner_layout);
			categorySpinner.setAdapter(categoryAdapter);
			categoryLabel.setVisibility(View.GONE);
			categorySpinner.setFocusableInTouchMode(true);
		}
		

		// Attachment mode: shows the gallery row and swaps the name, body and title hints for
		// their alternate texts.
		if (isAkaskhooone) {
			
			galleryLayout.setVisibility(View.VISIBLE);
			nameHint.setText(getResources().getString(
					R.string.nameAks));
			bodyHint.setText(getResources().getString(
					R.string.bodyaks));
			titleHint.setText(getResources().getString(
					R.string.titleaks));
			categoryLabel.setTypeface(FontProvider.getTypeface());
			categoryLabel.setFocusableInTouchMode(true);

		}
		takePhotoButton
				.setOnClickListener(new ContactUsCaptureImageListener(this));
		 
		submitButton.setTypeface(FontProvider.getTypeface());
		submitButton.setOnClickListener(new ContactUsSubmitListener(this));

		browseButton.setOnClickListener(new BrowseClickListener(this));
		// Start of Open From Gallery
		Intent intent = this.getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		
		// A share into this screen (ACTION_SEND with a MIME type) switches to attachment mode
		// whatever the extra said, and takes the shared EXTRA_STREAM image as the attachment.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			
			galleryLayout.setVisibility(View.VISIBLE);
			nameHint.setText(getResources()
					.getString(R.string.nameAks));
			bodyHint.setText(getResources()
					.getString(R.string.bodyaks));
			titleHint.setText(getResources()
					.getString(R.string.titleaks));

			categorySpinner.setVisibility(View.GONE);
			categoryLabel.setText(getResources().getString(
					R.string.Akaskhooone));
			categoryLabel.setVisibility(View.VISIBLE);

			browseButton.setColorFilter(Color.RED,
					PorterDuff.Mode.SRC_ATOP);

			attachmentPath = getPathFromUri((Uri) this.getIntent().getExtras()
					.get(Intent.EXTRA_STREAM));
			attachText.setVisibility(View.VISIBLE);
			// Only the last path segment is shown, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
			String tempString[] = attachmentPath.split("/");
			String fileName = tempString[tempString.length - 1];
			attachText.setText(fileName);
			// Set after the layout change so later reads of isAkaskhooone see attachment mode.
			isAkaskhooone = true;
		}
	}
	@Override
	protected void onDestroy() {

		// If photoPath is null the File constructor throws; the catch absorbs any failure so
		// super.onDestroy still runs.
		try {

			File pic = new File(photoPath);
			if (pic.exists())
				pic.delete();

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	// Implement on Activity Result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A cancelled capture is ignored. On OK the photoPath file becomes the attachment; if it
		// exists, a gallery tint (type 1) is reset, type becomes 2 and the camera button turns
		// red, otherwise an error toast shows while attachmentPath keeps the path.
		case cameraRequestCode:
			if (resultCode == Activity.RESULT_OK) {
				File imgFile = new File(photoPath);
				attachmentPath = imgFile.toString();
				if (imgFile.exists()) {
					Toast.makeText(this,
							getResources().getString(R.string.attach_photo2),
							Toast.LENGTH_SHORT).show();
					if (attachmentType == 1)
						browseButton.setColorFilter(
								getResources().getColor(R.color.icons),
								PorterDuff.Mode.SRC_ATOP);

					attachmentType = 2;
					takePhotoButton.setColorFilter(Color.RED,
							PorterDuff.Mode.SRC_ATOP);

					attachText.setVisibility(View.VISIBLE);
					String tempString[] = attachmentPath.split("/");
					String fileName = tempString[tempString.length - 1];
					attachText.setText(fileName);
				} else
					Toast.makeText(this,
							getResources().getString(R.string.take_pic_error),
							Toast.LENGTH_LONG).show();
			}

			break;
		case galleryRequestCode:
			// Needs RESULT_OK and a non-null data URI; mirrors the camera case with type 1,
			// resetting the camera tint when the previous type was 2.
			if (resultCode == RESULT_OK && null != data && data.getData() != null) {
				browseButton.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
				if (attachmentType == 2)
					takePhotoButton.setColorFilter(getResources().getColor(
							R.color.icons), PorterDuff.Mode.SRC_ATOP);

				attachmentType = 1;
				Toast.makeText(this,
						getResources().getString(R.string.attach_photo2),
						Toast.LENGTH_SHORT).show();
				attachmentPath = getPathFromUri(data.getData());
				attachText.setVisibility(View.VISIBLE);
				String tempString[] = attachmentPath.split("/");
				String fileName = tempString[tempString.length - 1];
				attachText.setText(fileName);
			}

			break;

		}
	}

	private String getPathFromUri(Uri uri) {
		Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String realPath = null;

		if (cursor != null) {
		    int columnIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		    if (columnIdx >= 0 && cursor.moveToFirst()) {
		        realPath = cursor.getString(columnIdx);
		    }
		}
		if (realPath == null) {
		    realPath = uri.getPath();
		}

		
		return realPath;
	}

	// Runs the given work on a newly started background thread
	static Thread startBackgroundThread(ContactUsActivity activity, Runnable runnable) {
		// The thread is started before it is returned, so the caller gets a running thread it can
		// hold or join.
		Thread thread = new ContactUsThread(activity, runnable);
		thread.start();
		return thread;
	}

	// Shows a cancelable message dialog with a single OK button
	static void showMessage(ContactUsActivity activity, String message) {
		// A null listener makes OK just dismiss the dialog; setCancelable lets the back key
		// dismiss it too.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton(activity.getString(R.string.ok), null);
		builder.setCancelable(true);
		builder.create().show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Report the activity start to Google Analytics

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			// Analytics start/stop reports run only above Froyo (API 8), the same test as in
			// onStop, so they stay paired.
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this)
					.reportActivityStart(this);
		}

		AnalyticsTracker.trackScreen(this, getString(R.string.ga_contactus));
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
