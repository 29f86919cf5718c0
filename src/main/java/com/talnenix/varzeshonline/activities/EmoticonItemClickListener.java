/*
 * Inserts the tapped emoticon into a text field as its resource entry name in parentheses, then
 * re-renders the whole text with smiley images and moves the cursor to the end.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.talnenix.varzeshonline.adapters.EmoticonAdapter;

final class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListActivity activity;
	final AutoCompleteTextView searchView;

	EmoticonItemClickListener(NewsListActivity activity,
			AutoCompleteTextView searchView) {
		this.activity = activity;
		this.searchView = searchView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A fresh adapter is made only to read its emoticons array; position indexes that array,
		// so the clicked list must use the same order.
		EmoticonAdapter emoticonAdapter = new EmoticonAdapter(activity);
		String emoName = "("
				+ activity.getApplicationContext().getResources()
						.getResourceEntryName(emoticonAdapter.emoticons[position])
				+ ")";
		searchView.append(emoName);
		searchView.setText(NewsListActivity.applySmileys(activity,searchView.getText()));
		// setText replaces the content, so the caret is put back after the last character.
		searchView.setSelection(searchView.getText().length());
	}

}
