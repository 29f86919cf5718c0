/*
 * Runs the settings screen, backed by the "com.talnenix.latestnews" SharedPreferences file.
 * onCreate binds the views, applies the bold and regular FontProvider typefaces, loads nine
 * checkboxes and three spinners from preferences, and then attaches listeners. onDestroy writes
 * those same twelve values back in one commit, cancels the news alarm when both important and
 * forced news are off, and reschedules offline work only if offlineChanged was set through
 * markOfflineChanged. showOfflineSettingDialog builds one row per eligible Subject and fills each
 * row from that category's OfflineDao record. prefs is assigned in onCreate, so the dialog and the
 * onDestroy save both depend on onCreate having run first.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.OfflineDao;
import com.talnenix.varzeshonline.storage.Subject;

import java.io.File;
import java.util.List;

public class SettingActivity extends Activity{
	private final int fixedCode = 1100;	
	private CheckBox bootupCheck, loadPhotoCheck, whatsNewCheck, offlineCheck,offlineBodyCheck;
    /**
     * Unlike the private fields above, these have package access, so other classes in this package
     * can read them through the activity reference.
     */
    CheckBox importantNewsCheck, importantSoundCheck, importantVibCheck, forceNewsCheck
			, forceNewsSoundCheck, forceNewsVibCheck;
	private Spinner fontSizeSpinner,commentFontSizeSpinner;
	private View header0,header1,header2,header3,header4,header5,header6;
	/**
	 * The header flags start false, as Java defaults boolean fields, and nothing in this class
	 * changes them.
	 */
	boolean header0Expanded ;
	boolean header1Expanded ;
	boolean header2Expanded ;
	boolean header3Expanded ;
	boolean header4Expanded ;
	boolean header5Expanded ;
	boolean header6Expanded ;
	/**
	 * Stays null until onCreate assigns it, and the offline dialog and onDestroy both read through
	 * it.
	 */
	SharedPreferences prefs;
	View card1,card2,card3,card4,card5,card12,card13,card14,card15,card16,card17,card18;
	ScrollView scrollView;
	/**
	 * onCreate resets this to false and markOfflineChanged sets it; onDestroy reads it to decide
	 * whether offline work is rescheduled.
	 */
	boolean offlineChanged;
	/**
	 * Both typefaces are fetched once, when the activity object is constructed, so FontProvider
	 * must already be able to supply them before onCreate runs.
	 */
	final Typeface detailTypeface = FontProvider.getTypeface();
	final Typeface titleTypeface = FontProvider.getBoldTypeface();
	private TextView Title2,Title3,Title4,Title5,Title6,Title14,Title15,Title17,Title18,Title19,detail1,detail2,detail3,detail4,detail5,detail12,detail13
	,detail14,detail15,detail16,detail19,detail20,detail22,detail23,detail24;
	private Button detail21;
	Button settingsButton;
	LinearLayout imageFolderLayout;
	Spinner intervalSpinner;

	/**
	 * Package-level static entry point to the private recursive getFolderSize, returning the same
	 * byte total.
	 */
	static long computeFolderSize(File file) {
		return getFolderSize(file);
	}

	/**
	 * Gives each checkbox its own SettingsImportantClickListener, and is used for the
	 * important-news sound and vibration boxes.
	 */
	private void bindClickListener(CheckBox checkBox) {
		checkBox.setOnClickListener(new SettingsImportantClickListener(this));
	}

	/**
	 * Matches by equals against the given String, so a stored int such as 18 must first become
	 * "18". If no item matches, the selection is left as it was. If several items match, the last
	 * one wins, because the loop does not stop at a hit.
	 */
	private static void selectSpinnerItem(String item, Spinner spinner) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
			}
		}
	}

	// Total size in bytes of all files below the given folder.
    private static long getFolderSize(File folder) {
		// Worked example: a folder with two files of 100 and 200 bytes and a subfolder holding one
		// 50-byte file gives 100 + 200 + 50 = 350. A folder that does not exist returns 0.
		long l = 0L;
		if (folder.exists()) {
			File[] arrayOfFile = folder.listFiles();
			for (int i = 0; i < arrayOfFile.length; i++) {
				if (arrayOfFile[i].isDirectory()) {
					// Subdirectories are summed by recursion, so the depth of the stack grows with
					// the depth of the folder tree.
					l += getFolderSize(arrayOfFile[i]);
				} else {
					l += arrayOfFile[i].length();
				}
			}
		}
		return l;
	}

    /**
     * Same as bindClickListener, but uses SettingsHotClickListener, and is applied to the
     * forced-news sound and vibration boxes.
     */
    private void bindClickListenerAlt(CheckBox checkBox) {
		checkBox.setOnClickListener(new SettingsHotClickListener(this));
	}

	// Shows the dialog with the offline download settings of each category.
	static void showOfflineSettingDialog(SettingActivity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Android requires requestWindowFeature to be called before setContentView, so these two
		// calls cannot be swapped.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_offline_setting);
		dialog.setTitle("");
		// The dialog's fixed title views live in this layout, and each category row below is
		// appended after them in the order getAllSubjects returns.
		LinearLayout parentLayout = dialog.findViewById(R.id.parent_layout);
		((TextView) parentLayout.findViewById(R.id.title)).setTypeface(activity.titleTypeface);
		((TextView) parentLayout.findViewById(R.id.num)).setTypeface(activity.titleTypeface);
		((TextView) parentLayout.findViewById(R.id.want)).setTypeface(activity.titleTypeface);
		((TextView) dialog.findViewById(R.id.te)).setTypeface(activity.titleTypeface);
		((TextView) dialog.findViewById(R.id.textaks)).setTypeface(activity.titleTypeface);
		((ImageButton) dialog.findViewById(R.id.backbtn)).setOnClickListener(new SettingsDialogDismissClickListener(activity, dialog));
		CheckBox offlineImageCheck = dialog.findViewById(R.id.offlineaks);
		// The image checkbox falls back to false when the "offlineaks" key has never been written.
		offlineImageCheck.setChecked(activity.prefs.getBoolean("offlineaks", false));
		offlineImageCheck.setOnCheckedChangeListener(new SettingsOfflineAksCheckListener(activity));
		for (Subject category : (List<Subject>) Subject.getAllSubjects()) {
			// league, live result and table categories have no offline content
			if (category.listType != activity.getResources().getInteger(R.integer.lt_league)
					&& category.listType != activity.getResources().getInteger(R.integer.lt_liveresult)
					&& category.listType != activity.getResources().getInteger(R.integer.lt_table)) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				// A blank OfflineDao carries only the cid, and loadByCid returns that category's
				// stored setting. Its number drives both the label and the SeekBar, and checked ==
				// 1 ticks the image box.
				OfflineDao offlineCategory = new OfflineDao();
				View row = inflater.inflate(R.layout.layout_offline_cat, null);
				TextView nameText = row.findViewById(R.id.text);
				nameText.setTypeface(activity.titleTypeface);
				SeekBar countBar = row.findViewById(R.id.baroffline);
				TextView countText = row.findViewById(R.id.seekvalue);
				CheckBox imageCheck = row.findViewById(R.id.check_aks_tile);
				countText.setTypeface(activity.titleTypeface);
				nameText.setText(category.title);
				offlineCategory.cid = category.id;
				OfflineDao setting = offlineCategory.loadByCid();
				countText.setText(String.valueOf(setting.number));
				countBar.setProgress(setting.number);
				imageCheck.setChecked(setting.checked == 1);
				// Both listeners are attached only after setProgress and setChecked, so showing
				// the stored values does not fire them.
				countBar.setOnSeekBarChangeListener(new SeekBarProgressListener(activity, countText, imageCheck, category.id));
				imageCheck.setOnCheckedChangeListener(new SettingCheckedChangeListener(activity, countText, category.id, countBar));
				parentLayout.addView(row);
			}
		}
		dialog.show();
	}

	// Marks the offline settings as changed so they are applied when the screen closes.
	static boolean markOfflineChanged(SettingActivity activity) {
		activity.offlineChanged = true;
		// Always returns true after setting the flag.
		return true;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		
		NewsHelper.setTransparentStatusBar(this);	
		// The same preferences file is read by SportAppIntro, so keys here share one namespace
		// with the intro flag.
		prefs = getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
		// Cleared on every creation, so only changes made during this instance trigger offline
		// rescheduling in onDestroy.
		offlineChanged = false;
		scrollView = findViewById(R.id.scrol);
		importantNewsCheck = findViewById(R.id.check_impnews);
		importantSoundCheck = findViewById(R.id.check_sound_imp);
		importantVibCheck = findViewById(R.id.check_vib_imp);
		bootupCheck = findViewById(R.id.check_bootup_imp);
		loadPhotoCheck = findViewById(R.id.check_load_photo);
		whatsNewCheck = findViewById(R.id.check_watnews);
		forceNewsCheck = findViewById(R.id.check_forcenews);
		forceNewsSoundCheck = findViewById(R.id.check_forcenews_sound);
		forceNewsVibCheck = findViewById(R.id.check_forcenews_vib);
		intervalSpinner = findViewById(R.id.spinner_interval);
		fontSizeSpinner = findViewById(R.id.spinner_fontsize_matn);
		commentFontSizeSpinner = findViewById(R.id.spinner_font_size_nazarat);
		imageFolderLayout = findViewById(R.id.image_folder);
		offlineCheck = findViewById(R.id.checkoffline);
		offlineBodyCheck = findViewById(R.id.offlinebody);
		settingsButton = findViewById(R.id.settings);
		header0 = findViewById(R.id.header0);
		header1 = findViewById(R.id.header1);
		header2 = findViewById(R.id.header2);
		header3 = findViewById(R.id.header3);
		header4 = findViewById(R.id.header4);
		header5 = findViewById(R.id.header5);
		header6 = findViewById(R.id.header6);
		Title2 = findViewById(R.id.Title2);
		Title3 = findViewById(R.id.Title3);
		Title4 = findViewById(R.id.Title4);
		Title5 = findViewById(R.id.Title5);
		Title6 = findViewById(R.id.Title6);
		Title14 = findViewById(R.id.Title14);
		Title15 = findViewById(R.id.Title15);
		Title17 = findViewById(R.id.Title17);
		Title18 = findViewById(R.id.Title18);
		Title19 = findViewById(R.id.Title19);
		detail1 = findViewById(R.id.detail1);
		detail2 = findViewById(R.id.detail2);
		detail3 = findViewById(R.id.detail3);
		detail4 = findViewById(R.id.detail4);
		detail5 = findViewById(R.id.detail5);
		detail12 = findViewById(R.id.detail12);
		detail13 = findViewById(R.id.detail13);
		detail14 = findViewById(R.id.detail14);
		detail15 = findViewById(R.id.detail15);
		detail16 = findViewById(R.id.detail16);
		detail19 = findViewById(R.id.detail19);
		detail20 = findViewById(R.id.detail20);
		detail21 = findViewById(R.id.detail21);
		detail22 = findViewById(R.id.detail22);
		detail23 = findViewById(R.id.detail23);
		detail24 = findViewById(R.id.detail24);
		card1 = findViewById(R.id.card1);
		card2 = findViewById(R.id.card2);
		card3 = findViewById(R.id.card3);
		card4 = findViewById(R.id.card4);
		card5 = findViewById(R.id.card5);
		card12 = findViewById(R.id.card12);
		card13 = findViewById(R.id.card13);
		card14 = findViewById(R.id.card14);
		card15 = findViewById(R.id.card15);
		card16 = findViewById(R.id.card16);
		card17 = findViewById(R.id.card17);
		card18 = findViewById(R.id.card18);
		// Each header gets a different listener class, each holding this activity.
		header0.setOnClickListener(new SettingsAoClickListener(this));
		header1.setOnClickListener(new SettingsApClickListener(this));
		header2.setOnClickListener(new SettingFlashClickListener(this));
		header3.setOnClickListener(new SettingSecondClickListener(this));
		header4.setOnClickListener(new SettingsAsClickListener(this));
		header5.setOnClickListener(new SettingsAtClickListener(this));
        header6.setOnClickListener(new SettingsAuClickListener(this));

			// The Handler is created on the main thread, so the runnable runs there about 100 ms
			// after posting, once onCreate has returned.
			new Handler().postDelayed(new SettingsAnimationRunnable(this), 100L);
			
			
		
		
		// header0 keeps the text and image from its layout, because only headers 1 to 6 are
		// relabelled below.
		settingsButton.setTypeface(titleTypeface);
		((TextView) header0.findViewById(R.id.header_txt)).setTypeface(titleTypeface);
		((TextView) header1.findViewById(R.id.header_txt)).setTypeface(titleTypeface);
		((TextView) header2.findViewById(R.id.header_txt)).setTypeface(titleTypeface);
		((TextView) header3.findViewById(R.id.header_txt)).setTypeface(titleTypeface);
		((TextView) header4.findViewById(R.id.header_txt)).setTypeface(titleTypeface);
		((TextView) header5.findViewById(R.id.header_txt)).setTypeface(titleTypeface);
		((TextView) header6.findViewById(R.id.header_txt)).setTypeface(titleTypeface);
		
		((TextView) header1.findViewById(R.id.header_txt)).setText(getString(R.string.preference_important_category));
		((ImageView) header1.findViewById(R.id.header_img)).setImageResource(R.drawable.s_important);
		((TextView) header2.findViewById(R.id.header_txt)).setText(getString(R.string.preference_forcenews_category));
		((ImageView) header2.findViewById(R.id.header_img)).setImageResource(R.drawable.immediate);
		((TextView) header3.findViewById(R.id.header_txt)).setText(getString(R.string.preference_Settings_category));
		((ImageView) header3.findViewById(R.id.header_img)).setImageResource(R.drawable.s_set);
		((TextView) header4.findViewById(R.id.header_txt)).setText(getString(R.string.preference_fontsize_category));
		((ImageView) header4.findViewById(R.id.header_img)).setImageResource(R.drawable.s_font);
		((TextView) header5.findViewById(R.id.header_txt)).setText(getString(R.string.preference_memmory_managment));
		((ImageView) header5.findViewById(R.id.header_img)).setImageResource(R.drawable.s_mem);
		((TextView) header6.findViewById(R.id.header_txt)).setText(getString(R.string.preference_offline));
		((ImageView) header6.findViewById(R.id.header_img)).setImageResource(R.drawable.s_save);

		
		Title2.setTypeface(titleTypeface);
		Title3.setTypeface(titleTypeface);
		Title4.setTypeface(titleTypeface);
		Title5.setTypeface(titleTypeface);
		Title6.setTypeface(titleTypeface);
		Title14.setTypeface(titleTypeface);
		Title15.setTypeface(titleTypeface);
		Title17.setTypeface(titleTypeface);
		Title18.setTypeface(titleTypeface);
		Title19.setTypeface(titleTypeface);
		detail1.setTypeface(detailTypeface);
		detail2.setTypeface(detailTypeface);
		detail3.setTypeface(detailTypeface);
		detail4.setTypeface(detailTypeface);
		detail5.setTypeface(detailTypeface);
		detail12.setTypeface(detailTypeface);
		detail13.setTypeface(detailTypeface);
		detail14.setTypeface(detailTypeface);
		detail15.setTypeface(detailTypeface);
		detail16.setTypeface(detailTypeface);
		detail19.setTypeface(detailTypeface);
		detail20.setTypeface(detailTypeface);
		detail21.setTypeface(detailTypeface);
		detail22.setTypeface(detailTypeface);
		detail23.setTypeface(detailTypeface);
		detail24.setTypeface(detailTypeface);

		// These fallback defaults must match the ones used for the read-back in onDestroy. For
		// example, important and forced news default to true in both places.
		importantNewsCheck.setChecked(prefs.getBoolean("preference_important", true));
		importantSoundCheck.setChecked(prefs.getBoolean("preference_important_sound", true));
		importantVibCheck.setChecked(prefs.getBoolean("preference_important_vibrator", false));
		bootupCheck.setChecked(prefs.getBoolean("preference_bootup", true));
		loadPhotoCheck.setChecked(prefs.getBoolean("preference_LoadPhoto", true));
		whatsNewCheck.setChecked(prefs.getBoolean("preference_whatsnew", false));
		forceNewsCheck.setChecked(prefs.getBoolean("preference_forcenews", true));
		forceNewsSoundCheck.setChecked(prefs.getBoolean("preference_forcenews_sound", true));
		forceNewsVibCheck.setChecked(prefs.getBoolean("preference_forcenews_vibrator", false));
		offlineCheck.setChecked(prefs.getBoolean("preference_offline", false));
		// The offline settings button is shown and focusable only while offline mode is checked.
		settingsButton.setVisibility(offlineCheck.isChecked() ? View.VISIBLE : View.GONE);
		settingsButton.setFocusable(offlineCheck.isChecked());
		offlineBodyCheck.setChecked(prefs.getBoolean("havebody", true));
		// Stored ints are turned into strings to match the spinner items. The interval defaults to
		// 1 and both font sizes default to 18.
		selectSpinnerItem(String.valueOf(prefs.getInt(
						"preference_intervals", 1)), intervalSpinner);
		selectSpinnerItem(String.valueOf(prefs.getInt(
                "seekBarPreference", 18)), fontSizeSpinner);
		selectSpinnerItem(String.valueOf(prefs.getInt(
                "seekBarPreference_comment", 18)), commentFontSizeSpinner);
		// Listeners are attached only after every setChecked call above, so loading the stored
		// state does not trigger the checkbox change handlers.
		detail21.setOnClickListener(new SettingsStyleOpenListener(this));
		imageFolderLayout.setOnClickListener(new CacheSettingsDialogListener(this));
		importantNewsCheck.setOnCheckedChangeListener(new SettingsImportantCheckListener(this));
		forceNewsCheck.setOnCheckedChangeListener(new SettingsHotCheckListener(this));
		bindClickListener(importantSoundCheck);
		bindClickListener(importantVibCheck);
		bindClickListenerAlt(forceNewsSoundCheck);
		bindClickListenerAlt(forceNewsVibCheck);
		offlineCheck.setOnCheckedChangeListener(new SettingsOfflineCheckListener(this));
		settingsButton.setOnClickListener(new SettingsResetClickListener(this));
		offlineBodyCheck.setOnCheckedChangeListener(new SettingsBodyNewsCheckListener(this));
		intervalSpinner.setOnItemSelectedListener(new SettingsSpinnerSelectListener(this));
	}

	@Override
	protected void onDestroy() {
		// Any exception in the save is swallowed so super.onDestroy still runs. Steps after a
		// failing one, such as a spinner value that does not parse, are then skipped.
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("preference_important", importantNewsCheck.isChecked());
			editor.putBoolean("preference_important_sound", importantSoundCheck.isChecked());
			editor.putBoolean("preference_important_vibrator", importantVibCheck.isChecked());
			editor.putBoolean("preference_bootup", bootupCheck.isChecked());
			editor.putBoolean("preference_LoadPhoto", loadPhotoCheck.isChecked());
			editor.putBoolean("preference_whatsnew", whatsNewCheck.isChecked());
			editor.putBoolean("preference_forcenews", forceNewsCheck.isChecked());
			editor.putBoolean("preference_forcenews_sound", forceNewsSoundCheck.isChecked());
			editor.putBoolean("preference_forcenews_vibrator", forceNewsVibCheck.isChecked());
			// Integer.parseInt needs each spinner's selected item to print as a plain integer.
			editor.putInt("preference_intervals", Integer.parseInt(intervalSpinner.getSelectedItem().toString()));
			editor.putInt("seekBarPreference", Integer.parseInt(fontSizeSpinner.getSelectedItem().toString()));
			editor.putInt("seekBarPreference_comment", Integer.parseInt(commentFontSizeSpinner.getSelectedItem().toString()));
			// commit writes synchronously, so the values are stored before the alarm and offline
			// decisions below.
			editor.commit();
			
			// These are read back right after the commit, so they equal the checkbox states just
			// saved.
			boolean hasForceNews = prefs.getBoolean("preference_forcenews", true);
			boolean hasImportantNews = prefs.getBoolean("preference_important", true);
			// The news alarm is cancelled only when both notification kinds are off. If either is
			// still on, the alarm is left in place.
			if (!hasForceNews && !hasImportantNews) {
				AppContext.cancelNewsAlarm(AppContext.getContext());
			}
			if(offlineChanged) AppContext.scheduleOffline(AppContext.getContext(),prefs);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are reported only on API levels above Froyo, and onStop uses
		// the same check.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
		}
		// Runs on every onStart, so each return to this screen is tracked again.
		AnalyticsTracker.trackScreen(this,
				getString(R.string.ga_settings));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);
		}
	}	
}
