/*
 * Item click handler for the news list that opens NewsDetailActivity for the tapped row, passing
 * the row's key and category read from view tags.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;

import java.util.ArrayList;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListFragment fragment;

	NewsItemClickListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are ignored entirely while the list shows category 2.
		if (this.fragment.category != 2) {
			String newsCat = view.findViewById(R.id.newssource)
					.getTag().toString();
			String newsKey = view.findViewById(R.id.title).getTag()
					.toString();
			// Both tags must hold decimal integers; rows of the words or payamak categories open
			// nothing.
			if (Integer.parseInt(newsCat) == this.fragment
					.getResources().getInteger(R.integer.category_words)
					|| Integer.parseInt(newsCat) == this.fragment
							.getResources().getInteger(
									R.integer.category_payamak)) {
				return;
			}
			Bundle bundle = new Bundle();
			// The key list holds only the tapped item's key, so a title tag of 4521 yields [4521]
			// alongside key "4521".
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			arrayList.add(Integer.valueOf(Integer
					.parseInt(newsKey)));
			bundle.putIntegerArrayList("keys", arrayList);
			bundle.putString("key", newsKey);
			bundle.putString("category", newsCat);
			bundle.putInt("position", position);
			Intent i = new Intent(this.fragment.getActivity(),
					NewsDetailActivity.class);
			i.putExtras(bundle);
			this.fragment.startActivity(i);
		}
	}
}
