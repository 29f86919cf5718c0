/*
 * Click listener that opens one of three bookmark screens, chosen by the list activity's category
 * key, and passes that key on as the Category extra.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.view.View;

final class BookmarkClickListener2 implements View.OnClickListener {
	
	final NewsListActivity activity;

	private BookmarkClickListener2(NewsListActivity activity) {
		this.activity = activity;
	}

	BookmarkClickListener2(NewsListActivity activity, byte b) {
		this(activity);
	}

	public final void onClick(View view) {
		Intent intent;
		// Keys 31 and 1000000 go to the people-talk bookmarks, and -1, 0 and 220 go to
		// BookmarkActivity. Every other key, e.g. 5, goes to BookmarkForAllActivity.
		if ((this.activity.categoryKey == 31) || (this.activity.categoryKey == 1000000))
			intent = new Intent(this.activity, BookmarkForPeopleTalkActivity.class);
		else if ((this.activity.categoryKey == -1) || (this.activity.categoryKey == 0) || (this.activity.categoryKey == 220))
			intent = new Intent(this.activity, BookmarkActivity.class);
		else
			intent = new Intent(this.activity, BookmarkForAllActivity.class);
		intent.putExtra("Category", this.activity.categoryKey);
		this.activity.startActivity(intent);
	}
}
