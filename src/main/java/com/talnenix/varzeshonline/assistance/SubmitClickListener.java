/*
 * The fields carry the form views, package and version names, preferences and dialog to
 * ProfileFormSaver, which receives this listener.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.talnenix.varzeshonline.AppContext;

/**
 * Validates the name and e-mail fields, then saves the form on a new thread and closes the dialog.
 */
final class SubmitClickListener implements View.OnClickListener {
    final AutoCompleteTextView editName;
    final AutoCompleteTextView editEmail;
    final AutoCompleteTextView editMessage;
    final Activity activity;
    final String packageName;
    final String versionName;
    final SharedPreferences sharedPref;
    final Dialog dialog;



    SubmitClickListener(AutoCompleteTextView nameView, AutoCompleteTextView emailView, AutoCompleteTextView messageView, Activity activity, String packageName, String versionName, SharedPreferences sharedPref, Dialog dialog) {
        editName = nameView;
        editEmail = emailView;
        editMessage = messageView;
        this.activity = activity;
        this.packageName = packageName;
        this.versionName = versionName;
        this.sharedPref = sharedPref;
        this.dialog = dialog;

    }

    public final void onClick(View v) {

        // Invalid input does nothing: no message is shown and the dialog stays open. A name of " a
        // " trims to one character and is rejected, and the message field is not checked.
        if (editName.getText().toString().trim().length() < 2
                || AppContext.isInvalid(editName
                .getText().toString())
                || AppContext.isInvalid(editEmail
                .getText().toString())) {
        } else {
            // The dialog is cancelled at once, without waiting for the save thread to finish.
            NewsHelper.startNewThread(new ProfileFormSaver(this));
            dialog.cancel();
        }

    }
}
