/*
 * Posts the comment from the form fields when started through NewsHelper.startNewThread, but only
 * for the two comment-taking categories.
 */
package com.talnenix.varzeshonline.popups;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SubmitTask implements Runnable {

	final SubmitClickListener listener;

	SubmitTask(SubmitClickListener submitClickListener) {
		listener = submitClickListener;
	}

	public final void run() {
		// category is parsed as an int, so a non-numeric value throws NumberFormatException; any
		// category other than words or payamak posts nothing.
		if (Integer.parseInt(listener.popup.category) == listener.activity
				.getResources().getInteger(R.integer.category_words)) {
			// The category is sent as the resource integer's decimal string, along with the PID
			// preference, or null if it was never saved.
			NewsHelper.postComment(listener.userName.getText()
					.toString(), listener.commentField.getText()
					.toString(), listener.email.getText().toString(),
					listener.activity, listener.popup.newsId,
					String.valueOf(listener.activity.getResources()
							.getInteger(R.integer.category_words)),
					listener.preferences.getString("PID", null));

		} else if (Integer.parseInt(listener.popup.category) == listener.activity
				.getResources().getInteger(R.integer.category_payamak))
		{
			NewsHelper.postComment(listener.userName.getText()
					.toString(), listener.commentField.getText()
					.toString(), listener.email.getText().toString(),
					listener.activity, listener.popup.newsId,
					String.valueOf(listener.activity.getResources()
							.getInteger(R.integer.category_payamak)),
					listener.preferences.getString("PID", null));
		}
	}
}
