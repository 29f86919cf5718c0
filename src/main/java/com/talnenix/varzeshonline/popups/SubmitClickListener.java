/*
 * Validates the comment form; when it passes, it posts the comment through SubmitTask on a new
 * thread and closes the dialog.
 */
package com.talnenix.varzeshonline.popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class SubmitClickListener implements View.OnClickListener {

	final CommentPopup popup;
	final AutoCompleteTextView commentField;
	final AutoCompleteTextView userName;
	final Activity activity;
	final AutoCompleteTextView email;
	/**
	 * Preferences passed on to SubmitTask for the stored PID.
	 */
	final SharedPreferences preferences;
	final Dialog mDialog;

	SubmitClickListener(CommentPopup popup, AutoCompleteTextView commentField,
			AutoCompleteTextView userName, Activity activity,
			AutoCompleteTextView email, SharedPreferences sp, Dialog dialog) {
		this.popup = popup;
		this.commentField = commentField;
		this.userName = userName;
		this.activity = activity;
		this.email = email;
		preferences = sp;
		mDialog = dialog;
	}

	public final void onClick(View view) {

		// The check needs a trimmed comment of at least two characters, so " a " fails. It also
		// needs AppContext.isInvalid to be false for both the comment and the user name. On
		// failure nothing happens and the dialog stays open.
		if ((commentField.getText().toString().trim().length() >= 2)
				&& (!AppContext.isInvalid(commentField
						.getText().toString()))
				&& (!AppContext.isInvalid(userName
						.getText().toString()))) {

			NewsHelper.startNewThread(new SubmitTask(SubmitClickListener.this));
			mDialog.cancel();

		}
	}

}
