/*
 * Handles a failed profile request by showing the unknown string, placed in the profile_age
 * template when viewType is 1 and shown on its own otherwise. This is the same text the success
 * callback falls back to when formatting throws.
 */
package com.talnenix.varzeshonline.adapters;

import android.app.Activity;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.talnenix.varzeshonline.R;

final class ProfileAgeErrorCallback implements Response.ErrorListener {
	final int viewType;
	final TextView textView;
	final Activity activity;

	ProfileAgeErrorCallback(int x, TextView Age, Activity activity) {
		this.viewType = x;
		this.textView = Age;
		this.activity = activity;
	}

	public final void onErrorResponse(VolleyError volleyError) {
		if (viewType == 1)
			textView.setText(activity.getString(R.string.profile_age).replace(
					"x", activity.getString(R.string.unknown)));
		else
			textView.setText(activity.getString(R.string.unknown));
	}
}
