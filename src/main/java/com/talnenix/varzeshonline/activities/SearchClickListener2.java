package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SearchClickListener2 implements View.OnClickListener {

	final AkaskhooneListActivity activity;

	SearchClickListener2(AkaskhooneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		Bundle localBundle = new Bundle();
		// categoryKey here is a String sent as "Cat". The intent is built from the application
		// context but started from this activity.
		localBundle.putString("Cat", activity.categoryKey);
		Intent localIntent = new Intent(activity.getApplicationContext(),
				SearchActivity.class);
		localIntent.putExtras(localBundle);
		activity.startActivity(localIntent);
	}
}
