/*
 * Writes the profile age returned by the server into a text view. With viewType 1 the formatted
 * value replaces every "x" in the profile_age template, and any other value shows it on its own.
 */
package com.talnenix.varzeshonline.adapters;

import android.app.Activity;
import android.widget.TextView;

import com.android.volley.Response;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class ProfileAgeCallback implements Response.Listener {
	final int viewType;
	
	final TextView textView;
	
	final Activity activity;

	ProfileAgeCallback(int x, TextView Age, Activity activity) {
		this.viewType = x;
		this.textView = Age;
		this.activity = activity;
	}

	public final void onResponse(Object r) {
		// The request is a StringRequest, so the response body arrives as a String.
		String s = (String) r;
		
		try {
			// 1 is the value DrawerAdapter passes for its header.
			if (viewType == 1)
				textView.setText(activity.getString(R.string.profile_age).replace("x", NewsHelper.formatDayBased(s, activity)));
			else
				textView.setText(NewsHelper.formatDayBased(s, activity));
		} catch (Exception ex) {
			// If formatDayBased throws, the same layout is used with the unknown string in place of the
			// age.
			if (viewType == 1)
				textView.setText(activity.getString(R.string.profile_age).replace(
						"x", activity.getString(R.string.unknown)));
			else
				textView.setText(activity.getString(R.string.unknown));
		}
	}
}
