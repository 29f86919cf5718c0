/*
 * Opens a list dialog of post category names and routes the choice to SubjectSelectListener, which
 * writes it into targetView and the activity's sortOrder. The dialog gets a custom inflated title,
 * a device-default light theme from Jelly Bean on, and a width of 60 percent of the screen.
 */
package com.talnenix.varzeshonline.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.StringListAdapter;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.PostCategory;

final class SubjectDialogClickListener implements View.OnClickListener {

	final NewsListActivity activity;
	final TextView targetView;

	SubjectDialogClickListener(NewsListActivity activity, TextView targetView) {
		
		this.activity = activity;
		this.targetView = targetView;
	}

	@Override
	public final void onClick(View v) {
		PostCategory request = new PostCategory();
		// Category names are fetched twice; the adapter shows subjectTitles but the select
		// listener indexes subjects, so both calls must return the same order.
		String[] subjects = NewsListActivity.getCategoryNames();
		AlertDialog.Builder categorybuilder;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			categorybuilder = new AlertDialog.Builder(activity);
		} else {
			categorybuilder = new AlertDialog.Builder(activity,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
		View categoryView = ((LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.child, null);
		// The inflated child layout replaces the default title; its textView carries a fixed title
		// text.
		categorybuilder.setCustomTitle(categoryView);
		TextView addView = (TextView) categoryView.findViewById(R.id.textView);
		addView.setText("انتخاب موضوع");

		String[] subjectTitles = NewsListActivity.getCategoryNames();
		categorybuilder.setAdapter(new StringListAdapter(subjectTitles,
				activity),
				new SubjectSelectListener(this, subjects, request));

		Dialog dialog = categorybuilder.create();

		// Starting from a copy of the window's own attributes keeps every setting except the width
		// changed below.
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.copyFrom(dialog.getWindow().getAttributes());
		// E.g. a screen width of 1080 gives 648; the cast drops any fraction.
		int dialogWidth = (int) (NewsHelper.getScreenWidth(activity) * 0.6);
		wmlp.width = dialogWidth;

		dialog.show();
		// Applied after show() so these attributes replace the ones in force when the dialog
		// appears.
		dialog.getWindow().setAttributes(wmlp);
		// Up to and including Jelly Bean the window background is also made transparent.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}

	}

}
