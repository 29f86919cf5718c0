/*
 * Runs one profile form that serves both new registration and editing an existing profile.
 * onCreate binds seven repeated input blocks and fills them in one of two ways: from a serialized
 * map in the launch intent (preset username, email and avatar, with email locked), or from stored
 * profile data when the "ChangeRegInfo" extra is present (edit mode). Avatar choice goes through
 * onActivityResult: gallery and camera results are passed to the crop step, and the crop result
 * sets imageUri and imageChanged. submitRegistration shows a progress dialog held in pd and hands
 * every field to NewsHelper.startMatchTask. Replies arrive as EventMessage objects over EventBus
 * while the activity is between onStart and onStop, and onEvent dismisses pd and dispatches on
 * them.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ClearIconWatcher;
import com.talnenix.varzeshonline.assistance.ClickEditorActionListener;
import com.talnenix.varzeshonline.assistance.EditTextFocusListener;
import com.talnenix.varzeshonline.assistance.EventMessage;
import com.talnenix.varzeshonline.assistance.FocusNextEditorListener;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.assistance.PersianCalendar;
import com.talnenix.varzeshonline.storage.Recommendation;
import com.talnenix.varzeshonline.volley.VolleyController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import de.greenrobot.event.EventBus;

public class ProfileRegistrationActivity extends Activity {

	public static int s_counter = 0;

	/**
	 * Read once when the activity is constructed, then applied to the buttons, the date dialog
	 * buttons and the name fields in edit mode.
	 */
	final Typeface typeface = FontProvider.getTypeface();
	AutoCompleteTextView firstNameInput;
	AutoCompleteTextView lastNameInput;
	AutoCompleteTextView usernameInput;
	AutoCompleteTextView passwordInput;
	AutoCompleteTextView emailInput;
	AutoCompleteTextView telInput;
	AutoCompleteTextView password2Input;
	private Button submitButton;
	private Button cancelButton;
	TextView firstNameHint;
	TextView lastNameHint;
	TextView usernameHint;
	TextView passwordHint;
	TextView emailHint;
	TextView telHint;
	TextView password2Hint;
	TextView telValidation;
	TextView firstNameValidation;
	TextView lastNameValidation;
	TextView usernameValidation;
	TextView passwordValidation;
	TextView password2Validation;
	TextView emailValidation;
	private ImageView passwordEye;
	private ImageView password2Eye;
	/**
	 * onActivityResult branches on these three codes (crop 1002, gallery 100, camera 1001), so
	 * they must stay distinct from each other.
	 */
	private int cropRequestCode = 1002;
	private final int requestCodeGallery = 100;
	int cameraRequestCode = 1001;
	ImageLoader imageLoader;
	/**
	 * The gallery branch of onActivityResult crops this URI instead of the returned intent's data,
	 * so it must hold the picked image's location before that result arrives.
	 */
	Uri pendingUri;
	boolean pendingFlag;
	TextView titleText;
	ImageView profileImage;
	/**
	 * Preferences opened in onCreate. This class reads "IOC" (a cropped avatar path relative to
	 * external storage), "avt_url" and "GID" from them, and deletes "IOC" in deleteAvatarSdCard.
	 */
	SharedPreferences load;
	/**
	 * True only when the launch intent carried the "data" map; forwarded to startMatchTask.
	 */
	boolean hasPreset;
	/**
	 * Set only in the "ChangeRegInfo" branch of onCreate. It selects the crop file name, the
	 * cancel fallback image, the title and whether a stored GID is used.
	 */
	boolean isEditMode;
	/**
	 * Points at the crop output file as soon as startCrop runs, and may be replaced by the crop
	 * result. clearForm resets it to null. On submit its path is sent as the avatar, or "" when it
	 * is null.
	 */
	Uri imageUri;
	/**
	 * Set true by a successful crop and false by any cancelled result, then forwarded on submit.
	 */
	boolean imageChanged;
	TextView birthDateText;
	/**
	 * Holds whichever dialog was shown most recently; the three show methods and
	 * submitRegistration each overwrite it, and onEvent and the reply listeners dismiss it.
	 */
	com.afollestad.materialdialogs.MaterialDialog pd;
	/**
	 * Stays null unless the preset map supplies "R_GID" or, in edit mode, the stored "GID" is
	 * longer than one character.
	 */
	String groupId = null;
	NumberPicker dayNumberPicker;
	NumberPicker monthNumberPicker;
	NumberPicker yearNumberPicker;
	RadioGroup sex;
	/**
	 * Value sent on submit. It is filled from stored profile data, replaced by a birth date
	 * carried in an EventMessage, and emptied by clearForm.
	 */
	String birthDate = "";
	/**
	 * Reset to 0 in onCreate and passed unchanged by submitRegistration to startMatchTask.
	 */
	int dateDialogMode = 0;
	/**
	 * Starts the crop and ignores startCrop's boolean, so the caller learns nothing when no
	 * cropper was found. On API 22 and above it then blocks the calling thread for three seconds.
	 */
	private void cropImage(Uri uri) {
			startCrop(uri);
			try {
				// waits 3 seconds on API 22 and above
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
					Thread.sleep(3000);
			} catch (InterruptedException e) {
				// An interrupt only prints the trace and ends the wait early.
				e.printStackTrace();
			}
	}

	/**
	 * Returns false when no activity handles the crop action or when anything throws, and true
	 * once the crop has been launched.
	 */
	private boolean startCrop(Uri uri) {
		// Collect every intent-fillble apps which can resize a photo
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setType("image/*");

			List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0 );

			int size = list.size();

			if (size == 0) return false;
			else {

				intent.setData(uri);

				// Requests a 256 by 256 square, scaled result written to the output file instead
				// of returned as a bitmap, because "return-data" is false.
				intent.putExtra("outputX", 256);
				intent.putExtra("outputY", 256);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				// In edit mode the crop goes to ".croppedtempvarzesh", a different file from
				// ".croppedvarzesh", which is the one deleteAvatarSdCard removes. The assignment
				// makes imageUri name this target before the crop has finished.
				intent.putExtra("output", imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), isEditMode ? ".croppedtempvarzesh" : ".croppedvarzesh")));

				if (size > 0) {

					// Launches the first matching activity explicitly through a copy of the intent
					// carrying its component; size is always above zero at this point.
					Intent i = new Intent(intent);
					ResolveInfo res = list.get(0);
					i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					startActivityForResult(i, cropRequestCode);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	} // startCrop

	/**
	 * Builds a title-less, transparent-background dialog with year, month and day pickers. They
	 * are kept in fields so the month change listener and the confirm listener can read them after
	 * this method returns.
	 */
	void showDatePickerDialog() {
		Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// HONEYCOMB is API 11, so API 12 and above get the "datepicker" layout. API 11 gets the
		// old layout but, because of the >= test below, still has its pickers scaled.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			dialog.setContentView(R.layout.datepicker);
		} else {
			dialog.setContentView(R.layout.datepickeroldapi);
		}
		// Persian month names
		String[] monthNames = {"\u0641\u0631\u0648\u0631\u062f\u06cc\u0646", "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a",
				"\u062e\u0631\u062f\u0627\u062f", "\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f",
				"\u0634\u0647\u0631\u06cc\u0648\u0631", "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646",
				"\u0622\u0630\u0631", "\u062f\u06cc", "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"};
		MonthPickerChangeListener monthListener = new MonthPickerChangeListener(this);
		yearNumberPicker = (NumberPicker) dialog.findViewById(R.id.npYear);
		monthNumberPicker = (NumberPicker) dialog.findViewById(R.id.npMonth);
		dayNumberPicker = (NumberPicker) dialog.findViewById(R.id.npDay);
		Button submit = (Button) dialog.findViewById(R.id.submit);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		monthNumberPicker.setOnValueChangedListener(monthListener);
		// Years run from 1300 to the current Persian year and start at 1370/1/1. The day range
		// starts at 1 to 31 whatever the month.
		int currentYear = new PersianCalendar().getYear();
		yearNumberPicker.setMinValue(1300);
		yearNumberPicker.setMaxValue(currentYear);
		yearNumberPicker.setWrapSelectorWheel(true);
		monthNumberPicker.setMinValue(1);
		monthNumberPicker.setMaxValue(12);
		// The twelve display strings map onto values 1 to 12 in order.
		monthNumberPicker.setDisplayedValues(monthNames);
		dayNumberPicker.setMinValue(1);
		dayNumberPicker.setMaxValue(31);
		yearNumberPicker.setValue(1370);
		monthNumberPicker.setValue(1);
		dayNumberPicker.setValue(1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Stretches each picker to 1.6 times its width; setScaleX needs API 11.
			dayNumberPicker.setScaleX(1.6f);
			monthNumberPicker.setScaleX(1.6f);
			yearNumberPicker.setScaleX(1.6f);
		}
		// Both listeners receive the dialog so they can close it.
		submit.setOnClickListener(new DateConfirmListener(this, dialog));
		cancel.setOnClickListener(new DialogCancelListener2(this, dialog));
		dialog.setTitle("");
		dialog.setCanceledOnTouchOutside(false);
		// The animation style is set before show() so it applies to the opening transition.
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.show();
		cancel.setTypeface(typeface);
		submit.setTypeface(typeface);
	}

	/**
	 * Shows a right-aligned warning with one OK button and replaces pd. Dismissing it runs
	 * RegistrationDismissListener.
	 */
	void showWarningDialog(int messageRes) {
		pd = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).positiveText(R.string.ok).dismissListener(new RegistrationDismissListener(this))
				.title(R.string.warning).titleGravity(GravityEnum.END).content(messageRes).contentGravity(GravityEnum.END).show();
		pd.setCanceledOnTouchOutside(false);
	}

	/**
	 * Shows an indeterminate, non-cancelable progress dialog and stores it in pd so a reply
	 * listener can close it.
	 */
	void showWaitDialog() {
		pd = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(R.string.wait).titleGravity(GravityEnum.END)
				.content(R.string.wait_title_transfer_info).progress(true, 0).progressIndeterminateStyle(false).cancelable(false).contentGravity(GravityEnum.END).show();
		pd.setCanceledOnTouchOutside(false);
	}

	/**
	 * Builds a ProfileUpdateRequest against the configured URL with the avatar upload listeners
	 * and queues it in Volley under the tag "LoginActivity_Tag". If building or queueing throws,
	 * the trace is printed and no listener runs.
	 */
	void sendLoginRequest() {
		try {
			String url = AppContext.getInstance().getString(R.string.Profile_Login_Url);
			ProfileUpdateRequest request = new ProfileUpdateRequest(this, url, new AvatarUploadListener(this),
					new AvatarUploadErrorListener(this));
			VolleyController.getInstance().addToRequestQueue(request, "LoginActivity_Tag");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The reply listeners dismiss pd, so the wait dialog is shown before the request is queued.
	void deleteAvatarServer() {
		showWaitDialog();
		sendLoginRequest();
	}

	/**
	 * Removes only the non-edit crop file ".croppedvarzesh" and the "IOC" key; commit() writes the
	 * change synchronously.
	 */
	void deleteAvatarSdCard() {
		File croppedFile = new File(Environment.getExternalStorageDirectory().getPath(), ".croppedvarzesh");
		if (croppedFile.exists()) {
			croppedFile.delete();
		}
		load.edit().remove("IOC").commit();
	}

	/**
	 * Returns the form to its blank registration state. It leaves the sex selection, groupId,
	 * imageChanged and the mode flags as they are.
	 */
	void clearForm() {
		profileImage.setImageResource(R.drawable.add_prof);
		telInput.setText("");
		emailInput.setText("");
		password2Input.setText("");
		passwordInput.setText("");
		lastNameInput.setText("");
		firstNameInput.setText("");
		usernameInput.setText("");
		emailValidation.setVisibility(View.GONE);
		usernameValidation.setVisibility(View.GONE);
		password2Validation.setVisibility(View.GONE);
		passwordValidation.setVisibility(View.GONE);
		lastNameValidation.setVisibility(View.GONE);
		firstNameValidation.setVisibility(View.GONE);
		telValidation.setVisibility(View.GONE);
		firstNameHint.setVisibility(View.VISIBLE);
		telHint.setVisibility(View.VISIBLE);
		emailHint.setVisibility(View.VISIBLE);
		password2Hint.setVisibility(View.VISIBLE);
		passwordHint.setVisibility(View.VISIBLE);
		firstNameHint.setVisibility(View.VISIBLE);
		lastNameHint.setVisibility(View.VISIBLE);
		usernameHint.setVisibility(View.VISIBLE);
		birthDateText.setText("");
		birthDate = "";
		// With imageUri null, the next submit sends "" as the avatar path.
		imageUri = null;
	}

	/**
	 * Each of the first three branches needs RESULT_OK. A cancelled result from any request code
	 * falls to the last branch, and any other result code does nothing.
	 */
	@Override
	// handles the results of the image and crop intents
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestCodeGallery && resultCode == RESULT_OK) {
			cropImage(pendingUri);
		} else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
			// The camera branch crops the URI carried by the returned intent.
			cropImage(data.getData());
		} else if (requestCode == cropRequestCode && resultCode == RESULT_OK) {
			if (resultCode == RESULT_OK) {
				// A successful crop prefers the returned data URI. Failing that, a bitmap in the
				// "data" extra is inserted into MediaStore and the returned URI string is parsed.
				// If neither exists, imageUri keeps the output file set by startCrop.
				imageChanged = true;
				if (data != null && data.getData() != null)
					imageUri = data.getData();
				else if (data != null) {
					if (data.getExtras() != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap photo = extras.getParcelable("data");
							String path = MediaStore.Images.Media.insertImage(
									getContentResolver(), photo, null, null);

							if(path != null)
								imageUri = Uri.parse(path);
						}
					}
				}
				// Shows whichever URI won above; if MediaStore returned no path, the previous
				// imageUri is shown.
				profileImage.setImageURI(imageUri);
			}
		} else if (resultCode == RESULT_CANCELED) {
			if (isEditMode) {
				if (load.getString("IOC", "").length() > 2) {
					File f = new File(Environment.getExternalStorageDirectory(), load.getString("IOC", ""));
					profileImage
							.setImageBitmap(NewsHelper.decodeBitmapFile(f));
				} else if (load.getString("avt_url", "").length() > 2) {
					imageLoader.displayImage(ProfileUtils.getAvatarUrl(this, load), profileImage,
							new ProfileImageLoadListener(this, (byte) 0));
				} else {
					profileImage.setImageResource(R.drawable.add_prof);
				}
			} else {
				profileImage.setImageResource(R.drawable.add_prof);
			}
			imageChanged = false;
		}
	}

	/**
	 * Performs no checks of its own before sending. The four autocomplete entries are saved under
	 * indexes 0 to 3, matching the adapters set in onCreate.
	 */
	public final void submitRegistration() {

		ProfileUtils.saveRecommendation(usernameInput.getText().toString(), 0);
		ProfileUtils.saveRecommendation(emailInput.getText().toString(), 1);
		ProfileUtils.saveRecommendation(firstNameInput.getText().toString(), 2);
		ProfileUtils.saveRecommendation(lastNameInput.getText().toString(), 3);

		String pName = firstNameInput.getText().toString();
		String rName = lastNameInput.getText().toString();
		String lName = usernameInput.getText().toString();
		String pass = passwordInput.getText().toString();
		String email = emailInput.getText().toString();
		String tel = telInput.getText().toString();
		// Sends only the path part of whatever URI the crop or stored avatar produced, or "" when
		// there is none.
		String url = imageUri != null ? imageUri.getPath() : "";
		// Only the male button yields "1"; female, or no selection at all, yields "2".
		String sexVal = sex.getCheckedRadioButtonId() == R.id.male ? "1" : "2";
		if (isEditMode) {
			// In edit mode a stored GID longer than one character replaces any groupId taken from
			// the preset map.
			if (load.getString("GID", "").length() > 1) {
				groupId = load.getString("GID", null);
			}
		}
		// The progress dialog is shown before the task starts so that onEvent has a pd to dismiss
		// when the reply arrives.
		pd = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(R.string.progress_dialog).titleGravity(GravityEnum.END).content(R.string.please_wait).progress(true, 0)
				.progressIndeterminateStyle(false).cancelable(false).contentGravity(GravityEnum.END).show();
		pd.setCanceledOnTouchOutside(false);

		NewsHelper.startMatchTask(lName, pass, email, tel, pName, rName,
				ProfileRegistrationActivity.this, url, hasPreset, sexVal, birthDate, isEditMode, imageChanged, dateDialogMode, groupId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load = getSharedPreferences("com.talnenix.latestnews",
				Context.MODE_PRIVATE);
		// Stored in a field so later code can read the launch extras.
		launchIntent = getIntent();
		hasPreset = false;
		dateDialogMode = 0;

		setContentView(R.layout.profile_register_open);

		NewsHelper.setTransparentStatusBar(this);

		// The shared image loader is initialised only once per process.
		if (!ImageLoader.getInstance().isInited()) {
			AppContext.initImageLoader();
		}

		titleText = (TextView) findViewById(R.id.prfle_text);

		findViewById(R.id.backbtn).setOnClickListener(new RegistrationBackListener(this));

		// Every bN block includes the same row layout, so each lookup is scoped to its block view.
		// The star marks the required rows: username, password, repeated password and email.
		View b1 = findViewById(R.id.b1);
		firstNameInput = (AutoCompleteTextView) b1.findViewById(R.id.user_name);
		firstNameHint = (TextView) b1.findViewById(R.id.user_namehint);
		firstNameValidation = (TextView) b1.findViewById(R.id.validation);

		View b2 = findViewById(R.id.b2);
		lastNameInput = (AutoCompleteTextView) b2.findViewById(R.id.user_name);
		lastNameHint = (TextView) b2.findViewById(R.id.user_namehint);
		lastNameValidation = (TextView) b2.findViewById(R.id.validation);

		View b3 = findViewById(R.id.b3);
		usernameInput = (AutoCompleteTextView) b3.findViewById(R.id.user_name);
		usernameHint = (TextView) b3.findViewById(R.id.user_namehint);
		usernameValidation = (TextView) b3.findViewById(R.id.validation);
		b3.findViewById(R.id.star).setVisibility(View.VISIBLE);

		View b4 = findViewById(R.id.b4);
		((ImageView) b4.findViewById(R.id.img_pers)).setImageResource(R.drawable.ic_lock);
		passwordInput = (AutoCompleteTextView) b4.findViewById(R.id.user_name);
		passwordHint = (TextView) b4.findViewById(R.id.user_namehint);
		passwordValidation = (TextView) b4.findViewById(R.id.validation);
		View star = b4.findViewById(R.id.star);
		passwordEye = (ImageView) b4.findViewById(R.id.eye);
		star.setVisibility(View.VISIBLE);

		// Both password rows get the same visibility toggle and a watcher tied to their eye icon.
		ProfileUtils.bindPasswordToggle(passwordInput, passwordEye, this);
		passwordInput.addTextChangedListener(new ClearIconWatcher(passwordEye));

		View b5 = findViewById(R.id.b5);
		password2Input = (AutoCompleteTextView) b5.findViewById(R.id.user_name);
		password2Hint = (TextView) b5.findViewById(R.id.user_namehint);
		password2Validation = (TextView) b5.findViewById(R.id.validation);
		// The repeated-password row hides its leading icon and keeps its space.
		b5.findViewById(R.id.img_pers).setVisibility(View.INVISIBLE);
		password2Eye = (ImageView) b5.findViewById(R.id.eye);
		password2Input.addTextChangedListener(new ClearIconWatcher(password2Eye));
		ProfileUtils.bindPasswordToggle(password2Input, password2Eye, this);
		b5.findViewById(R.id.star).setVisibility(View.VISIBLE);

		View b6 = findViewById(R.id.b6);
		((ImageView) b6.findViewById(R.id.img_pers)).setImageResource(R.drawable.ic_mail2);
		emailInput = (AutoCompleteTextView) b6.findViewById(R.id.user_name);
		emailHint = (TextView) b6.findViewById(R.id.user_namehint);
		emailValidation = (TextView) b6.findViewById(R.id.validation);
		b6.findViewById(R.id.star).setVisibility(View.VISIBLE);

		View b7 = findViewById(R.id.b7);
		((ImageView) b7.findViewById(R.id.img_pers)).setImageResource(R.drawable.ic_call);
		telInput = (AutoCompleteTextView) b7.findViewById(R.id.user_name);
		telHint = (TextView) b7.findViewById(R.id.user_namehint);
		telValidation = (TextView) b7.findViewById(R.id.validation);

		submitButton = (Button) findViewById(R.id.enter_reg_prof);
		cancelButton = (Button) findViewById(R.id.cancel);
		profileImage = (ImageView) findViewById(R.id.img_profile);

		profileImage.setOnClickListener(new AvatarClickListener(this, (byte) 0));

		View b21 = findViewById(R.id.b21);
		birthDateText = (TextView) b21.findViewById(R.id.user_namehint);

		// The whole row and its drawer icon both open the birth date dialog.
		b21.setOnClickListener(new BirthDateClickListener(this));

		b21.findViewById(R.id.drawer).setOnClickListener(new BirthDateClickListener(this));

		View b22 = findViewById(R.id.b22);
		sex = (RadioGroup) b22.findViewById(R.id.radio_pr);

		// The third argument is true for exactly the starred fields.
		firstNameInput.setOnFocusChangeListener(new EditTextFocusListener(firstNameHint, 
				firstNameValidation, false,false));
		lastNameInput.setOnFocusChangeListener(new EditTextFocusListener(lastNameHint, 
				lastNameValidation, false,false));
		usernameInput.setOnFocusChangeListener(new EditTextFocusListener(usernameHint, 
				usernameValidation, true,false));
		passwordInput.setOnFocusChangeListener(new EditTextFocusListener(passwordHint, 
				passwordValidation, true,false));
		password2Input.setOnFocusChangeListener(new EditTextFocusListener(password2Hint,
				password2Validation, true,false));
		emailInput.setOnFocusChangeListener(new EditTextFocusListener(emailHint, 
				emailValidation, true,false));
		telInput.setOnFocusChangeListener(new EditTextFocusListener(telHint, 
				telValidation, false,false));

		// set up hints
		firstNameHint.setText(getResources().getString(R.string.hint_name));
		lastNameHint.setText(getResources().getString(R.string.hint_lname));
		usernameHint.setText(getResources().getString(R.string.hint_username));
		passwordHint.setText(getResources().getString(R.string.hint_pass));
		password2Hint.setText(getResources().getString(R.string.hint_pass2));
		emailHint.setText(getResources().getString(R.string.hint_mail));
		telHint.setText(getResources().getString(R.string.hint_tel));

		// Validation labels start with the same text as the hints.
		firstNameValidation.setText(getResources().getString(R.string.hint_name));
		lastNameValidation.setText(getResources().getString(R.string.hint_lname));
		usernameValidation.setText(getResources().getString(R.string.hint_username));
		passwordValidation.setText(getResources().getString(R.string.hint_pass));
		password2Validation.setText(getResources().getString(R.string.hint_pass2));
		emailValidation.setText(getResources().getString(R.string.hint_mail));
		telValidation.setText(getResources().getString(R.string.hint_tel));

		// set recommendations
		usernameInput.setAdapter(new ArrayAdapter<>(this,
				android.R.layout.simple_dropdown_item_1line,
				Recommendation.getRecommendations(0)));
		emailInput.setAdapter(new ArrayAdapter<>(this,
				android.R.layout.simple_dropdown_item_1line,
				Recommendation.getRecommendations(1)));
		firstNameInput.setAdapter(new ArrayAdapter<>(this,
				android.R.layout.simple_dropdown_item_1line,
				Recommendation.getRecommendations(2)));
		lastNameInput.setAdapter(new ArrayAdapter<>(this,
				android.R.layout.simple_dropdown_item_1line,
				Recommendation.getRecommendations(3)));
		telInput.setInputType(InputType.TYPE_CLASS_PHONE);

		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		// setSelection runs after setInputType so the cursor sits at the end of any text.
		passwordInput.setSelection(passwordInput.getText().length());
		password2Input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		password2Input.setSelection(password2Input.getText().length());
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// Shows the edit label at first; it is replaced with the register label unless the edit
		// branch below runs.
		submitButton.setText(getString(R.string.edit_prof));

		// change views to handle Next and Enter keypresses
		firstNameInput.setOnEditorActionListener(new FocusNextEditorListener(
				lastNameInput));
		lastNameInput.setOnEditorActionListener(new FocusNextEditorListener(
				usernameInput));
		usernameInput.setOnEditorActionListener(new FocusNextEditorListener(
				passwordInput));
		passwordInput.setOnEditorActionListener(new FocusNextEditorListener(
				password2Input));
		password2Input.setOnEditorActionListener(new FocusNextEditorListener(
				emailInput));
		emailInput.setOnEditorActionListener(new FocusNextEditorListener(
				telInput));
		telInput.setOnEditorActionListener(new ClickEditorActionListener(
				submitButton));

		imageLoader = ImageLoader.getInstance();

		// The preset map supplies the keys "R_username", "R_email", "R_url" and "R_GID". The email
		// field is locked, and a missing "R_url" shows the placeholder.
		if (launchIntent != null
				&& launchIntent.getSerializableExtra("data") != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap<String, String>) launchIntent
					.getSerializableExtra("data");
			usernameInput.setText(data.get("R_username"));
			emailInput.setText(data.get("R_email"));
			if (data.get("R_url") == null) {
				profileImage.setImageResource(R.drawable.add_prof);
			} else {
				imageLoader.displayImage(data.get("R_url"), profileImage,
						new ProfileImageLoadListener(this, (byte) 0));
			}
			// These focus moves are overridden by the final requestFocus at the end of onCreate.
			usernameInput.requestFocus();
			emailInput.requestFocus();
			hasPreset = true;
			emailInput.setEnabled(false);
			groupId = data.get("R_GID");
		}
		// This branch runs independently of the preset branch. If both extras are present, it
		// overwrites username and email and sets edit mode.
		if (launchIntent != null && launchIntent.getExtras() != null
				&& launchIntent.getExtras().getString("ChangeRegInfo") != null) {
			HashMap<String, String> data = ProfileUtils.getProfileData(this);

			emailInput.setText(data.get("email"));
			usernameInput.setText(data.get("username"));
			firstNameInput.setText(data.get("fname"));
			lastNameInput.setText(data.get("lname"));
			passwordInput.setText(data.get("password"));
			password2Input.setText(data.get("password"));
			telInput.setText(data.get("tel"));
			birthDate = data.get("birthdate");
			birthDateText.setText(birthDate);
			// Integer.parseInt throws if "sex" is missing or not numeric. Value 1 selects male and
			// any other number selects female.
			sex.check(Integer.parseInt(data.get("sex")) == 1 ? R.id.male
					: R.id.female);

			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
			// A local cropped file is preferred over the remote avatar, and imageUri is pointed at
			// it so an unchanged avatar is sent again on submit.
			String path = load.getString("IOC", "");
			if (path.length() > 2) {
				File f = new File(Environment.getExternalStorageDirectory(),
						path);
				profileImage.setImageBitmap(NewsHelper.decodeBitmapFile(f));
				imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), path));
			} else if (load.getString("avt_url", "").length() > 2) {
				imageLoader.displayImage(ProfileUtils.getAvatarUrl(this, load), profileImage,
						new ProfileImageLoadListener(this, (byte) 0));
			} else {
				profileImage.setImageResource(R.drawable.add_prof);
			}

			emailInput.setEnabled(false);

			firstNameInput.setTypeface(typeface);
			lastNameInput.setTypeface(typeface);

			lastNameInput.requestFocus();

			usernameInput.requestFocus();
			telInput.requestFocus();
			passwordInput.requestFocus();
			password2Input.requestFocus();
			emailInput.requestFocus();
			firstNameInput.requestFocus();
			isEditMode = true;
			// The username watcher is attached only in edit mode, after the fields have been
			// filled, so the prefill does not trigger it.
			usernameInput.addTextChangedListener(new RegistrationTextWatcher(this));
		}else{
			submitButton.setText(getString(R.string.register_prof));
		}
		// sets functionality to submitButton
		submitButton.setOnClickListener(new RegisterClickListener(this, (byte) 0));

		submitButton.setTypeface(typeface);
		cancelButton.setOnClickListener(new RegistrationCloseListener(this));

		cancelButton.setTypeface(typeface);

		// Runs after both branches, so the title reflects the final isEditMode.
		titleText.setText(isEditMode ? getString(R.string.prfl_edit_ac) : getString(R.string.prfl_reg_ac));
		firstNameInput.requestFocus();
	}

	Intent launchIntent;

	/**
	 * Registering here and unregistering in onStop limits event delivery to the time the activity
	 * is started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	/**
	 * receives the events regarding the form from the event bus
	 */
	public void onEvent(EventMessage message) {
		// Any of these conditions closes pd, and status >= 0 already covers statuses 0, 1 and 2. A
		// message meeting none of them, for example one carrying only a birth date with a negative
		// status, leaves pd showing.
		if ((message.getEmailExists()==1)||(message.getUserExists()==1)||(message.getStatus()>=0) || (message.getMessage()!=null) || ((message.getState()==1))) {
			if (pd != null && pd.isShowing()) pd.dismiss();
		}

		// Status 1 is success ("ok"), 0 an error and 2 missing user or password ("p-1"). EventBus delivers onEvent on the
		// posting thread, so these handlers go through runOnUiThread.
		if (message.getStatus() == 1) {
			runOnUiThread(new ProfileRegisterSuccessRunnable(this, message));
		} else if (message.getStatus() == 0) {
			runOnUiThread(new UnknownErrorToastRunnable2(this));
		} else if (message.getStatus() == 2) {
			runOnUiThread(new NotEnoughInfoToastRunnable(this));
		}

		// These checks are independent of the status, so an exists message and a status message
		// can both appear for one event.
		if (message.getUserExists() == 1) {
			runOnUiThread(new UserExistsRunnable(this));
		}
		if (message.getEmailExists() == 1) {
			runOnUiThread(new EmailExistsRunnable(this));
		}

		// Updates both the label and the value that submitRegistration will send.
		if(message.getBirthDate() != null) {
			birthDateText.setText(message.getBirthDate());
			birthDate = message.getBirthDate();
		}
	}

	/**
	 * Must mirror the register in onStart, or EventBus would keep delivering to a stopped
	 * activity.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
}
