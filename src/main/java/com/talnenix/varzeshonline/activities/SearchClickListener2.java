/*
 * Click listener that opens SearchActivity with the list activity's category key as the Cat string
 * extra. The intent is built on the application context but started from the activity.
 */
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
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("Cat", activity.categoryKey);
		Intent intent = new Intent(activity.getApplicationContext(),
				SearchActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
