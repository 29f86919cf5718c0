/*
 * Feeds a navigation drawer list in which row 0 is a user header built from saved profile
 * preferences, and each later row shows one DrawerItem from the constructor's list, shifted by
 * one. The header gets login or logout listeners depending on the loggedIn flag, and those
 * listeners read the adapter's activity and preferences fields. When a username is stored, the
 * header also sends a profile request through fetchProfile, and its Volley callbacks later write
 * the age text into the header.
 */
package com.talnenix.varzeshonline.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.volley.VolleyController;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

public final class DrawerAdapter extends BaseAdapter {


	/**
	 * Package-visible so the click listeners can start activities and show toasts from it.
	 */
	final Activity activity;

	public ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	/**
	 * The logout listeners clear the profile through this same instance.
	 */
	SharedPreferences preferences;

	/**
	 * Fixed at construction, so switching between the login and logout controls needs a new
	 * adapter.
	 */
	final boolean loggedIn;

	private final Typeface regularFont = FontProvider.getTypeface();
	private final Typeface boldFont = FontProvider.getBoldTypeface();

	private ArrayList items;
	/**
	 * Holds adapter positions, counted with the header as 0, not indexes into items.
	 */
	private ArrayList separatorPositions;

	public DrawerAdapter(Activity activity, ArrayList items, ArrayList separatorPositions, boolean loggedIn) {
        super();
        this.activity = activity;
        this.items = items;

        // The shared loader is initialised only when ImageLoader.getInstance().isInited() returns false, so building more
        // adapters does not reinitialise it.
        if (!ImageLoader.getInstance().isInited())
            AppContext.initImageLoader();

        imageLoader = ImageLoader.getInstance();
        // Both a loading avatar and a failed download show the offlinepic drawable, and results
        // are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.offlinepic).showImageOnFail(R.drawable.offlinepic).build();

        preferences = activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);

        this.separatorPositions = separatorPositions;
        this.loggedIn = loggedIn;

    }

    // One extra row for the user header at position 0
    @Override
    public final int getCount() {
        return items.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	View convertView2;
    	
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        
        // Header row, tagged -1 below so click handling can tell it from item rows.
        if (position == 0) {

			convertView2 = mInflater.inflate(R.layout.first_item_drawer, null);

			ImageView drawerIcon = (ImageView) convertView2.findViewById(R.id.icon);
			
			ImageView imgExit = (ImageView) convertView2.findViewById(R.id.exit);
			
			TextView txtExit = (TextView) convertView2.findViewById(R.id.txt_exit);
			
			TextView userAge = (TextView) convertView2.findViewById(R.id.user_date);
			
			if (loggedIn) {
				imgExit.setOnClickListener(new DrawerLogoutClickListener(this));
				
				txtExit.setOnClickListener(new DrawerLogoutTextListener(this));
				
				txtExit.setText(activity.getString(R.string.exit));
				
				userAge.setVisibility(View.VISIBLE);
			} else {
				imgExit.setImageResource(R.drawable.ic_enter);
				
				txtExit.setText(activity.getString(R.string.prfl_enter_account_ac));
				
				txtExit.setOnClickListener(new DrawerLoginTextListener(this));
				
				imgExit.setOnClickListener(new DrawerLoginIconListener(this));
				
				userAge.setVisibility(View.GONE);
			}

			TextView drawerUser = (TextView) convertView2.findViewById(R.id.user_name);

			// Names shorter than three characters count as absent, so "ab" leaves the name text
			// unset and applies only the regular font.
			if ((preferences.getString("username", "").length() > 2)) {
				drawerUser.setText(preferences.getString("username", ""));

				// Persian names get the regular font and all others the bold one.
				drawerUser.setTypeface(NewsHelper.isPersianText(preferences.getString("username", "")) ? regularFont : boldFont);

				// Passing 1 makes the callbacks fill the profile_age template instead of showing
				// the bare value.
				fetchProfile(preferences.getString("age", ""), userAge, activity, 1);

				// Prefer a locally stored avatar, then the remote one, then the placeholder
				String ic = preferences.getString("IOC", "");
				if (ic.length() > 2) {
					// The stored value is a path relative to the external storage root.
					File imgFile = new File(Environment.getExternalStorageDirectory(), ic);
					drawerIcon.setImageBitmap(NewsHelper.decodeBitmapFile(imgFile));
				} else {
					if (preferences.getString("avt_url", "").length() > 2)
						imageLoader.displayImage(ProfileUtils.getAvatarUrl(activity, preferences), drawerIcon, imageOptions);
					else
						drawerIcon.setImageResource(R.drawable.offlinepic);

				}
			} else {
				drawerUser.setTypeface(regularFont);

			}

			convertView2.setTag(-1);

        } else {

			convertView2 = mInflater.inflate(R.layout.drawer_list_item, null);

        	ImageView drawerIcon = (ImageView) convertView2.findViewById(R.id.icon);
			
			TextView drawerTitle = (TextView) convertView2.findViewById(R.id.title);
			
			View drawerDevider = convertView2.findViewById(R.id.seprator);
			
			// Item rows are offset by the header, so position 3 shows items.get(2).
			drawerIcon.setImageResource(((DrawerItem) items.get(position - 1)).getIconResource());
			
			drawerTitle.setText(((DrawerItem) items.get(position - 1)).getTitle());
			
			drawerTitle.setTypeface(regularFont);
			
			// Checked against the adapter position, not the item index, so an entry of 3 shows the
			// divider on the row for items.get(2).
			if (separatorPositions.contains(position)) {
				drawerDevider.setVisibility(View.VISIBLE);
			} else {
				drawerDevider.setVisibility(View.GONE);
			}
			// The item's id becomes the tag, so click handling can identify the entry without its
			// position.
			convertView2.setTag(((DrawerItem) items.get(position - 1)).getId());
        }

        return convertView2;

    }

	/**
	 * Sends a GET (Volley method 0) to the profile URL with the timestamp URL-encoded as the time
	 * query, tagged "Drawer" in the shared queue. x is passed to both callbacks to choose the text
	 * format.
	 */
	public static void fetchProfile(String ageTimesStamp, TextView Age, Activity activity, int x) {
		try {
			String url = activity.getString(R.string.Profile_Login_Url) + "?time="
					+ URLEncoder.encode(ageTimesStamp,
							"utf-8");

			VolleyController.getInstance().addToRequestQueue(
					new StringRequest(0,
							url, new ProfileAgeCallback(x, Age, activity)
							, new ProfileAgeErrorCallback(x, Age, activity)), "Drawer");
		} catch (Exception e) {
			// If building the request fails, the exception is only printed, no request is queued
			// and the text view keeps its current text.
			e.printStackTrace();
		}
	}

}
