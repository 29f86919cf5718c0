/*
 * When the save dialog closes, writes the count from a text view and the checkbox state to the
 * OfflineDao record keyed by position, carrying over that record's stored checked value.
 */
package com.talnenix.varzeshonline.activities;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnenix.varzeshonline.storage.OfflineDao;

final class SaveDialogDismissListener implements DialogInterface.OnDismissListener {

	final TextView number;
	final CheckBox img;
	final int position;

	SaveDialogDismissListener(int position, TextView number, CheckBox img) {
		this.position = position;
		this.number = number;
		this.img = img;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		OfflineDao offline = new OfflineDao();
		offline.cid = position;
		// The stored record is read first only so the new record keeps its checked value.
		OfflineDao packInfo = offline.loadByCid();
		offline.checked = packInfo.checked;
		// parseInt throws NumberFormatException if the text is empty or not a whole number, and
		// then nothing is saved.
		offline.number = Integer.parseInt(this.number.getText().toString());
		offline.img = this.img.isChecked() ? 1 : 0;		
		offline.save();
	}
}
