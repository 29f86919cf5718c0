/*
 * Saves the user's mood for a news item. It replaces the stored mood row, adjusts the item's local
 * counters, sends the change to the opinion URL on a new thread, and closes the popup.
 */
package com.talnenix.varzeshonline.popups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.PopupWindow;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.Mood;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class SaveMoodClickListener implements View.OnClickListener {

	final MoodPopup popup;
	final PopupWindow window;
	final Activity activity;

	SaveMoodClickListener(MoodPopup b, Activity activity, PopupWindow window) {
		popup = b;
		this.activity = activity;
		this.window = window;

	}

	public final void onClick(View view) {
		// save the moods first!
		Mood model = new Mood();
		model.newsId = popup.newsId;
		// minus is the previously saved mood; when present, it is reported with &dec= and its
		// counter is decremented before the new choice is added.
		String minus = model.loadTitle();
		String urlString = "?id=" + popup.newsId + "&type=latestnews"
				+ "&category="
				+ activity.getIntent().getExtras().getString("category");
		String condition = "";
		if (minus != null) {
			urlString += "&dec=" + minus;
			condition = minus + "=" + minus + " - 1 ";
		}

		// All existing mood rows for the item are removed first, so only the newly checked mood is
		// stored.
		HomeActivity.sharedState.database.delete("moods",
				"newsid=?",
				new String[] { String.valueOf(model.newsId) });

		ArrayList list = new ArrayList();
		Iterator iterator = popup.moodAdapter.getItems()
				.iterator();
		while (iterator.hasNext()) {
			HashMap map = (HashMap) iterator.next();
			if (((String) map.get("isCheck")).equals("1")) {
				urlString += "&inc=" + (String) map.get("mood");
				Mood md = new Mood();
				md.newsId = popup.newsId;

				md.title = (String) map.get("mood");

				ContentValues v = new ContentValues();
				v.put("newsid", md.newsId);
				v.put("title", md.title);
				HomeActivity.sharedState.database.insert("moods",
						null, v);

				// A comma is added only when the condition already holds an entry. Example: a
				// previous choice of sorry and a new choice of pleased give "sorry=sorry - 1
				// ,pleased=pleased+ 1" and "...&dec=sorry&inc=pleased".
				condition = condition.length() > 1 ? condition + "," : condition;
				condition += (String) map.get("mood") + "="
						+ (String) map.get("mood") + "+ 1";
			}
		}
		// No update is made when nothing was saved before and no row is checked.
		if (condition.length() > 1) {
			NewsItem.updateNews(condition, "id=" + popup.newsId);
		}

		urlString = activity.getString(R.string.opinion_url) + urlString;
		try {
			NewsHelper.startNewThread(new OpinionSubmitRunnable(this, urlString));

		} catch (Exception ex) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getString(R.string.error_network));
			builder.setTitle(activity.getString(R.string.error_network_title));
			builder.setPositiveButton(activity.getString(R.string.ok), null);
			builder.setCancelable(true);
			builder.create().show();
		}

		window.dismiss();
	}

}
