/*
 * Shows the user's profile: full name from shared preferences, username from ProfileUtils, a photo
 * from a local file or a remote avatar URL, and a four-page ViewPager with tabs. Each tab's area,
 * icon and label open the same page through TabClickListener. resetTabColors and highlightTab are
 * static so listeners holding the activity can recolour the tabs. onStart recreates the whole
 * activity when login has just finished or when recreateOnResume is set.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

import java.io.File;
import java.util.HashMap;

public class ProfileAll extends FragmentActivity {

	ImageLoader imageLoader;
	ImageView profilePhoto;
	TextView avatarView, dateView;
	ImageButton infoButton, sendButton, commentButton, mailButton;
	TextView infoLabel, sendLabel, commentLabel, mailLabel;
	ViewPager pager;

	DisplayImageOptions displayOptions;

	/**
	 * This is the highest page index, not the number of tabs: the four tabs use tabCount down to
	 * tabCount - 3, that is 3, 2, 1 and 0.
	 */
	private final int tabCount = 3;
	/**
	 * These fonts are fetched when the instance is constructed, before onCreate runs.
	 */
	private final Typeface primaryTypeface = FontProvider.getTypeface(),
			secondaryTypeface = FontProvider.getLatinTypeface();

	private View mailTab;
	private View commentTab;
	private View sendsTab;
	private View aboutTab;
	private boolean recreateOnResume;

	/**
	 * SRC_ATOP colours only the icon's opaque pixels, so its shape is kept.
	 */
	private static void setTabTint(final ImageButton tabIcon,
			final TextView tabLabel, final int color) {
		tabIcon.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
		tabLabel.setTextColor(color);
	}

	/**
	 * Returns all four icons and labels to their untinted state; calling it before highlightTab
	 * leaves exactly one tab coloured.
	 */
	static void resetTabColors(ProfileAll activity) {
		activity.infoButton.clearColorFilter();
		activity.sendButton.clearColorFilter();
		activity.commentButton.clearColorFilter();
		activity.mailButton.clearColorFilter();
		activity.infoLabel.setTextColor(activity.getResources().getColor(R.color.pinterest_content_font));
		activity.sendLabel.setTextColor(activity.getResources().getColor(R.color.pinterest_content_font));
		activity.commentLabel.setTextColor(activity.getResources().getColor(R.color.pinterest_content_font));
		activity.mailLabel.setTextColor(activity.getResources().getColor(R.color.pinterest_content_font));
	}

	/**
	 * Positions 0 to 3 map to the info, send, comment and mail tabs, each with its own colour; any
	 * other value falls back to the info tab.
	 */
	static void highlightTab(ProfileAll activity, int position) {
		switch (position) {
		case 0:
			setTabTint(activity.infoButton, activity.infoLabel,
					activity.getResources().getColor(R.color.fab_material_pink_500));
			break;
		case 1:
			setTabTint(activity.sendButton, activity.sendLabel,
					activity.getResources().getColor(R.color.fab_material_blue_500));
			break;
		case 2:
			setTabTint(activity.commentButton, activity.commentLabel,
					activity.getResources().getColor(R.color.fab_material_green_500));
			break;
		case 3:
			setTabTint(activity.mailButton, activity.mailLabel,
					activity.getResources().getColor(R.color.fab_material_orange_500));
			break;
		default:
			setTabTint(activity.infoButton, activity.infoLabel,
					activity.getResources().getColor(R.color.fab_material_pink_500));
			break;
		}
	}

	/**
	 * The fallback restarts the same intent as a new instance; devices at exactly Honeycomb also
	 * take this path, because the test is strictly greater.
	 */
	private void recreateActivity() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			recreate();
		else {
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_inside);
		NewsHelper.setTransparentStatusBar(this);
		// This is the same preferences file that NewsDetailActivity opens; "fname", "lname" and
		// "IOC" are read from it below.
		final SharedPreferences prefs = getSharedPreferences(
				"com.talnenix.latestnews", Context.MODE_PRIVATE);
		imageLoader = ImageLoader.getInstance();
		final HashMap profMap = ProfileUtils.getProfileData(this);
		// RGB_565 uses half the memory of ARGB_8888 but drops alpha; add_prof stands in while
		// loading and for an empty URL.
		displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.add_prof)
				.showImageOnLoading(R.drawable.add_prof).build();
		dateView = (TextView) findViewById(R.id.user_date);
		avatarView = (TextView) findViewById(R.id.user_name);
		pager = (ViewPager) findViewById(R.id.pager);
		profilePhoto = (ImageView) findViewById(R.id.icon);
		infoButton = (ImageButton) findViewById(R.id.infoicon);
		sendButton = (ImageButton) findViewById(R.id.sendicon);
		commentButton = (ImageButton) findViewById(R.id.commenticon);
		mailButton = (ImageButton) findViewById(R.id.payamicon);
		infoLabel = (TextView) findViewById(R.id.infotxt);
		sendLabel = (TextView) findViewById(R.id.sendtxt);
		commentLabel = (TextView) findViewById(R.id.commenttxt);
		mailLabel = (TextView) findViewById(R.id.payamtxt);
		aboutTab = findViewById(R.id.tababoutme);
		sendsTab = findViewById(R.id.tabsends);
		commentTab = findViewById(R.id.tabcomment);
		mailTab = findViewById(R.id.tabpayams);
		// The area, icon and label of each tab get separate listeners carrying the same page
		// index, so tapping any of the three has the same effect.
		aboutTab.setOnClickListener(new TabClickListener(this, tabCount));
		sendsTab.setOnClickListener(new TabClickListener(this, tabCount - 1));
		commentTab.setOnClickListener(new TabClickListener(this, tabCount - 2));
		mailTab.setOnClickListener(new TabClickListener(this, tabCount - 3));
		infoButton.setOnClickListener(new TabClickListener(this, tabCount));
		sendButton.setOnClickListener(new TabClickListener(this, tabCount - 1));
		commentButton
				.setOnClickListener(new TabClickListener(this, tabCount - 2));
		mailButton.setOnClickListener(new TabClickListener(this, tabCount - 3));
		infoLabel.setOnClickListener(new TabClickListener(this, tabCount));
		sendLabel.setOnClickListener(new TabClickListener(this, tabCount - 1));
		commentLabel
				.setOnClickListener(new TabClickListener(this, tabCount - 2));
		mailLabel.setOnClickListener(new TabClickListener(this, tabCount - 3));
		infoButton.setImageResource(R.drawable.ic_user);
		sendButton.setImageResource(R.drawable.ic_send);
		commentButton.setImageResource(R.drawable.ic_comment);
		mailButton.setImageResource(R.drawable.ic_mail2);
		infoLabel.setTypeface(primaryTypeface);
		sendLabel.setTypeface(primaryTypeface);
		commentLabel.setTypeface(primaryTypeface);
		mailLabel.setTypeface(primaryTypeface);
		// Starts with the info tab tinted, matching setCurrentItem(tabCount) below, which opens
		// page 3, the page the info controls select.
		setTabTint(infoButton, infoLabel,
				getResources().getColor(R.color.fab_material_pink_500));
		ProfileTabsAdapter mAdapter = new ProfileTabsAdapter(this, getSupportFragmentManager());
		pager.setAdapter(mAdapter);
		pager.addOnPageChangeListener(new ProfilePageChangeListener(this));
		// The page-change listener is added first, so it also observes this initial jump.
		pager.setCurrentItem(tabCount);
		dateView.setText(prefs.getString("fname", "") + " "
				+ prefs.getString("lname", ""));

		// The "username" value must be a String or null, because of the casts; the Persian font is
		// chosen only when isPersianText accepts it.
		avatarView.setText((CharSequence) profMap.get("username"));
		avatarView
				.setTypeface(NewsHelper.isPersianText((String) profMap.get("username"))
						? primaryTypeface : secondaryTypeface);
		// "IOC" holds a path relative to external storage; values of two characters or fewer,
		// including the "" default, fall back to the remote avatar.
		String ioc = prefs.getString("IOC", "");
		if (ioc.length() > 2)
			profilePhoto.setImageBitmap(NewsHelper.decodeBitmapFile(new File(Environment
					.getExternalStorageDirectory(), ioc)));
		else {
			imageLoader.displayImage(ProfileUtils.getAvatarUrl(this, prefs), profilePhoto,
					displayOptions);
		}
		profilePhoto.setOnClickListener(new OpenRegistrationClickListener(this));
		((ImageButton) findViewById(R.id.backbtn)).setOnClickListener(new CloseClickListener(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Both static flags are reset in the same call, before the new instance reaches onStart,
		// so the recreation happens only once per login.
		if (ProfileLoginActivity.loginFinished) { 
			recreateActivity();
			ProfileLoginActivity.loginFinished = false;
			HomeActivity.refreshPending = true;
		}
		if (recreateOnResume){
			recreateActivity();
			recreateOnResume = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
