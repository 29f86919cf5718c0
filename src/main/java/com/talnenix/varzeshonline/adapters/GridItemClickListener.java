/*
 * Opens the screen for a tapped grid cell. The item's listtype is compared with resource integers
 * to pick the activity, falling back to NewsListActivity, and the item's id, title, listtype and
 * default subcategory are passed as extras.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.AkaskhooneListActivity;
import com.talnenix.varzeshonline.activities.LiveResultActivity;
import com.talnenix.varzeshonline.activities.NewsListActivity;
import com.talnenix.varzeshonline.activities.ResultsAndMatchesActivity;
import com.talnenix.varzeshonline.activities.TableActivity;

import java.util.HashMap;

final class GridItemClickListener implements View.OnClickListener {
	private final int position;
	final StaggeredGridAdapter adapter;

	public GridItemClickListener(StaggeredGridAdapter staggeredGridAdapter, int position) {
		adapter = staggeredGridAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		// listtype must be a decimal string; null or other text makes Integer.parseInt throw, and
		// nothing here catches it. The value is parsed again for each comparison, and the first
		// matching resource integer wins.
		if (Integer.parseInt((String) ((HashMap) adapter.items.get(position)).get("listtype")) == adapter.context
				.getResources().getInteger(R.integer.lt_akaskhoone))
			intent = new Intent(adapter.context, AkaskhooneListActivity.class);
		else if (Integer.parseInt((String) ((HashMap) adapter.items.get(position)).get("listtype")) == adapter.context
				.getResources().getInteger(R.integer.lt_liveresult))
			intent = new Intent(adapter.context, LiveResultActivity.class);
		else if (Integer.parseInt((String) ((HashMap) adapter.items.get(position)).get("listtype")) == adapter.context
				.getResources().getInteger(R.integer.lt_league))
			intent = new Intent(adapter.context, ResultsAndMatchesActivity.class);
		else if (Integer.parseInt((String) ((HashMap) adapter.items.get(position)).get("listtype")) == adapter.context
				.getResources().getInteger(R.integer.lt_table))
			intent = new Intent(adapter.context, TableActivity.class);
		else
			intent = new Intent(adapter.context, NewsListActivity.class);

		Bundle extras = new Bundle();
		extras.putString("key", (String) ((HashMap) adapter.items.get(position)).get("id"));
		extras.putString("title", (String) ((HashMap) adapter.items.get(position)).get("title"));
		// Ads is always taken from the first item in the list, whatever position was tapped.
		extras.putString("Ads", (String) ((HashMap) adapter.items.get(0)).get("Ads"));
		extras.putString("listtype", (String) ((HashMap) adapter.items.get(position)).get("listtype"));
		// A missing or empty defaultsubcategory is sent as "0", so the receiving activity always
		// gets a value. For example, null gives "0", while "7" passes through unchanged.
		if ((((HashMap) adapter.items.get(position)).get("defaultsubcategory") == null)
				|| (((String) ((HashMap) adapter.items.get(position)).get("defaultsubcategory")).length() == 0)
				|| (((String) ((HashMap) adapter.items.get(position)).get("defaultsubcategory")).equals("")))
			extras.putString("defaultsubcategory", "0");
		else
			extras.putString("defaultsubcategory", (String) ((HashMap) adapter.items.get(position)).get("defaultsubcategory"));

		intent.putExtras(extras);
		// The activity is started from the adapter's context, not from the clicked view's context.
		adapter.context.startActivity(intent);
	}
}
