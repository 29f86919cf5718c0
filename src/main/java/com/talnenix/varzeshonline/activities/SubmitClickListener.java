/*
 * Validates the new-post dialog and hands the upload to SubmitTask on a new thread. In the payamak
 * category a subject must be chosen first, meaning sortOrder is not none; otherwise a toast asks
 * for one. The title must have at least two non-blank characters and pass the AppContext.isInvalid
 * check; if any check fails the dialog stays open.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SubmitClickListener implements View.OnClickListener {
	final NewsListActivity activity;
	final AutoCompleteTextView titleInput;
	final AutoCompleteTextView bodyInput;
	final AutoCompleteTextView nameInput;
	final Dialog dialog;

	SubmitClickListener(NewsListActivity activity,
			AutoCompleteTextView titleInput, AutoCompleteTextView bodyInput,
			AutoCompleteTextView nameInput, Dialog newDialog) {
		this.activity = activity;
		this.titleInput = titleInput;
		this.bodyInput = bodyInput;
		this.nameInput = nameInput;
		this.dialog = newDialog;

	}

	@Override
	public void onClick(View v) {
		final SharedPreferences sp = activity.getSharedPreferences(
				"com.talnenix.latestnews", Context.MODE_PRIVATE);
		// parseInt throws NumberFormatException if categoryId is not a number.
		if (Integer.parseInt(activity.categoryId) == activity.getResources()
				.getInteger(R.integer.category_payamak)
				&& activity.sortOrder.equals("none")) {
			Toast.makeText(AppContext.getContext(), activity.getString(R.string.shekarestan_post_categoy_must_select), Toast.LENGTH_LONG).show();
		} else if (titleInput.getText().toString().trim().length() >= 2) {
			if (!AppContext.isInvalid(titleInput.getText().toString())) {
				NewsHelper.startNewThread(new SubmitTask(this, sp));

				// The dialog closes right after the thread starts, without waiting for the post to
				// finish.
				dialog.cancel();
			}
		}

	}

}
