/*
 * Shares one news item as plain text when a share control is clicked. onClick reads the item's map
 * at the stored position from the adapter, turns its Body into readable text, appends the category
 * name and app name, and starts the chooser built by NewsHelper.createTextShareChooser.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

final class ArticleShareListener implements View.OnClickListener {
	final NewsListAdapter2 adapter;
	final int position;

	ArticleShareListener(NewsListAdapter2 newsListAdapter2, int itemPosition) {
		adapter = newsListAdapter2;
		position = itemPosition;
	}

	@Override
	public final void onClick(View v) {
		Context context = v.getContext();
		// The category name and the app name are joined with no separator.
		String str1 = ((String) ((HashMap) adapter.items.get(position)).get("CategoryName"))
				+ adapter.context.getResources().getString(R.string.app_name);
		((HashMap) adapter.items.get(position)).get("Body");
		String str2 = "\n" + str1;

		// Each marker pattern ends in an escaped closing parenthesis, so the (y_1) pattern cannot
		// match inside (y_10), and the order of the replacements does not matter.
		String str3 = ((String) ((HashMap) adapter.items.get(position)).get("Body")).replaceAll("enter_line", "\n").replaceAll("\\(y_1\\)", "\ud83d\ude02").replaceAll("\\(y_2\\)", "\ud83d\ude07").replaceAll("\\(y_3\\)", "\ud83d\ude0d")
				.replaceAll("\\(y_4\\)", "\ud83d\ude09").replaceAll("\\(y_5\\)", "\ud83d\ude0a").replaceAll("\\(y_6\\)", "\ud83d\ude06").replaceAll("\\(y_7\\)", "\ud83d\ude0f")
				.replaceAll("\\(y_8\\)", "\ud83d\ude1c").replaceAll("\\(y_9\\)", "\ud83d\ude4c").replaceAll("\\(y_10\\)", "\ud83d\ude2e").replaceAll("\\(y_11\\)", "\ud83d\ude28")
				.replaceAll("\\(y_12\\)", "\ud83d\ude22").replaceAll("\\(y_13\\)", "\ud83d\ude2d").replaceAll("\\(y_14\\)", "\ud83d\ude23");

		context.startActivity(NewsHelper.createTextShareChooser(context,
				new String[] { context.getPackageName() }, str3 + "\n" + str2, "", null));
	}
}
