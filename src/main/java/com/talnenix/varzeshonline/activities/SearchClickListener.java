/*
 * Opens SearchActivity, passing the current category id under the key Cat unless the id is -1, in
 * which case the bundle stays empty.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final NewsListActivity activity;
	SearchClickListener(NewsListActivity newsListActivityPhone) {
		this.activity = newsListActivityPhone;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// With id -1 no Cat extra is sent, so the search activity receives no category.
		if (!activity.categoryId.equals("-1"))
			bundle.putString("Cat", activity.categoryId);
		
		Intent intent = new Intent(activity.getApplicationContext(), SearchActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
