/*
 * Records the category picked in the subject dialog: its title goes into the parent listener's
 * target view and its id, as a string, into the activity's sortOrder, which SubmitClickListener
 * checks against none before posting.
 */
package com.talnenix.varzeshonline.activities;

import android.content.DialogInterface;

import com.talnenix.varzeshonline.storage.PostCategory;

final class SubjectSelectListener implements DialogInterface.OnClickListener {

	final SubjectDialogClickListener parentListener;
	final String[] subjects;
	final PostCategory request;

	SubjectSelectListener(SubjectDialogClickListener parentListener,
			String[] subjects, PostCategory request) {
		this.parentListener = parentListener;
		this.subjects = subjects;
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.targetView.setText(subjects[which]);
		parentListener.activity.sortOrder = String.valueOf(PostCategory
				.getIdByTitle(subjects[which]));
		// Dismissed explicitly, so the list closes once the choice is stored.
		dialog.dismiss();
	}

}
