/*
 * Inserts the tapped emoticon into the comment field as a parenthesized resource name, then
 * re-renders the text through NewsListActivity.applySmileys.
 */
package com.talnenix.varzeshonline.popups;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.talnenix.varzeshonline.activities.NewsListActivity;
import com.talnenix.varzeshonline.adapters.EmoticonAdapter;

final class SmileyClickListener implements AdapterView.OnItemClickListener {

	final CommentPopup popup;
	final Activity activity;
	final AutoCompleteTextView commentField;
	SmileyClickListener(CommentPopup commentPopup, Activity activity, AutoCompleteTextView user_comment) {
		popup = commentPopup;
		this.activity = activity;
		commentField = user_comment;
	}

	public final void onItemClick(AdapterView parent, View view,
								  int position, long id) {
		// A fresh adapter is built only to read its emoticons array; position indexes the same
		// array the grid's EmoticonAdapter shows. A resource named smile would give "(smile)".
		EmoticonAdapter emoticonAdapter = new EmoticonAdapter(
				activity);
		String smilie = "("
				+ activity.getResources().getResourceEntryName(
				emoticonAdapter.emoticons[position]) + ")";
		commentField.append(smilie);
		commentField.setText(NewsListActivity.applySmileys(
				activity, commentField.getText()));
		// Replacing the text resets the cursor, so it is moved back to the end.
		commentField.setSelection(commentField.getText().length());
	}
}
