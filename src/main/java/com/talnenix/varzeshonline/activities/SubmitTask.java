/*
 * Posts the dialog's text on a background thread, choosing the call by category: words go through
 * postNewWord, payamak posts through postNewPost with the subject id held in sortOrder. Both calls
 * pass body before title and the PID string from shared preferences, which is null when none is
 * stored. Other categories post nothing.
 */
package com.talnenix.varzeshonline.activities;

import android.content.SharedPreferences;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SubmitTask implements Runnable {
	final SubmitClickListener parentListener;
	final SharedPreferences sp;

	SubmitTask(SubmitClickListener parentListener, SharedPreferences sp) {
		this.parentListener = parentListener;
		this.sp = sp;
	}

	@Override
	public void run() {
		if (Integer.parseInt(parentListener.activity.categoryId) == parentListener.activity.getResources()
				.getInteger(R.integer.category_words)) {
			NewsHelper.postNewWord(
					parentListener.bodyInput.getText().toString(),
					parentListener.titleInput.getText().toString(),
					parentListener.nameInput.getText().toString(),
					parentListener.activity,
					sp.getString("PID", null));
		} else if (Integer.parseInt(parentListener.activity.categoryId) == parentListener.activity.getResources()
				.getInteger(R.integer.category_payamak)) {
			NewsHelper.postNewPost(parentListener.activity.sortOrder,
					parentListener.bodyInput.getText().toString(),
					parentListener.titleInput.getText().toString(),
					parentListener.nameInput.getText().toString(),
					parentListener.activity,
					sp.getString("PID", null));
			// Resetting to none forces a new subject choice before the next payamak post.
			parentListener.activity.sortOrder = "none";
		}
	}
}
