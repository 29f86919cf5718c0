/*
 * Opens the write-a-comment dialog from the comment popup's write bar. It uses the plain layout,
 * or for the payamak category a layout with an emoticon grid. It fills profile fields from the
 * saved preferences, wires the hint, focus-chain, cancel and submit listeners, and shows the
 * dialog. The listeners it creates carry the dialog, fields and preferences on to
 * SubmitClickListener, SubmitTask and SmileyClickListener.
 */
package com.talnenix.varzeshonline.popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.EmoticonAdapter;
import com.talnenix.varzeshonline.assistance.FocusNextEditorListener;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.others.HintVisibilityListener;

final class WriteClickListener implements View.OnClickListener {

	final CommentPopup popup;
	WriteClickListener(CommentPopup commentPopup) {
		popup = commentPopup;
	}

	public final void onClick(View view) {
		// The clicked view's context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) view.getContext();
		Typeface typeface = FontProvider.getTypeface();
		final Dialog mDialog = new Dialog(activity);
		// A transparent background leaves the layout's own drawables as the dialog's look.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		LayoutInflater factory = LayoutInflater.from(activity);
		View dialogView;
		dialogView = factory.inflate(R.layout.write_a_comment, null);
		// The payamak layout replaces the plain one entirely, so the default inflation is
		// discarded in that case.
		if (Integer.parseInt(popup.category) == activity.getResources()
				.getInteger(R.integer.category_payamak)) {
			dialogView = factory.inflate(
					R.layout.write_a_comment_for_payamkade, null);
			GridView smilies = (GridView) dialogView
					.findViewById(R.id.gridViewsmily);
			smilies.setAdapter(new EmoticonAdapter(view.getContext()));
			final AutoCompleteTextView user_comment = (AutoCompleteTextView) dialogView
					.findViewById(R.id.user_comment);
			user_comment.setOnFocusChangeListener(new HintVisibilityListener(
					(TextView) dialogView
							.findViewById(R.id.user_commenthint)));
			user_comment.setTextSize(18);
			smilies.setOnItemClickListener(new SmileyClickListener(popup,
					activity, user_comment));

		}

		// The same preferences file supplies the profile fields here and the PID that SubmitTask
		// reads.
		SharedPreferences sp = activity.getSharedPreferences(
				"com.talnenix.latestnews", Context.MODE_PRIVATE);
		ProfileUtils.showProfile(dialogView, sp, activity);

		Button submitButton = (Button) dialogView
				.findViewById(R.id.submit);
		submitButton.setTypeface(typeface);
		Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
		cancelButton.setTypeface(typeface);

		// Dialog requires requestWindowFeature before setContentView; reversing these two calls
		// throws AndroidRuntimeException.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(dialogView);
		AutoCompleteTextView user_name = (AutoCompleteTextView) dialogView
				.findViewById(R.id.user_name);
		user_name.setOnFocusChangeListener(new HintVisibilityListener(
				(TextView) dialogView.findViewById(R.id.user_namehint)));
		AutoCompleteTextView user_comment = (AutoCompleteTextView) dialogView
				.findViewById(R.id.user_comment);
		user_comment.setOnFocusChangeListener(new HintVisibilityListener(
				(TextView) dialogView.findViewById(R.id.user_commenthint)));
		final AutoCompleteTextView email = (AutoCompleteTextView) dialogView
				.findViewById(R.id.email);
		email.setOnFocusChangeListener(new HintVisibilityListener(
				(TextView) dialogView.findViewById(R.id.emailhint)));

		// Focus goes to the cancel button so no text field starts focused.
		cancelButton.setFocusableInTouchMode(true);
		cancelButton.requestFocus();

		// The keyboard action moves focus from name to email, then from email to comment.
		user_name.setOnEditorActionListener(new FocusNextEditorListener(email));

		email.setOnEditorActionListener(new FocusNextEditorListener(
				user_comment));

		cancelButton.setOnClickListener(new CancelClickListener(popup, mDialog));
		final AutoCompleteTextView commentField = user_comment;
		final AutoCompleteTextView user_name1 = user_name;
		final ImageView imageView = (ImageView) dialogView
				.findViewById(R.id.img_pers);
		imageView.setColorFilter(
				activity.getResources().getColor(R.color.icons),
				android.graphics.PorterDuff.Mode.SRC_ATOP);
		submitButton.setOnClickListener(new SubmitClickListener(popup, commentField,
				user_name1, activity, email, sp, mDialog));
		// Touches outside do not close the dialog; the cancel button and a valid submit do.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The window resizes for the soft keyboard, keeping the fields and buttons above it.
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
