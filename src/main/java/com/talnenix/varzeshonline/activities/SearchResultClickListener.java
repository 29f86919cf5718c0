/*
 * Opens a tapped search result in the news detail screen, passing the article key and the fixed
 * category "-10".
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	
	final SearchActivity activity;
	
	SearchResultClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		 Bundle bundle = new Bundle();
		 // The key comes from the tag on the row's title view, so the result rows must carry that
		 // tag; a null tag makes toString throw.
		 bundle.putString("key", ((TextView)view.findViewById(R.id.title)).getTag().toString());
		 bundle.putString("category", "-10");
		 
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
