/*
 * Sends a comment built from a SubmitClickListener's form. It reads the email, name and message
 * fields, then passes them to NewsHelper.postComment with the activity, package and version names
 * and the saved PID preference.
 */
package com.talnenix.varzeshonline.assistance;

final class ProfileFormSaver implements Runnable {

    final SubmitClickListener form;

    ProfileFormSaver(SubmitClickListener form) {
        this.form = form;
    }

    @Override
    public final void run() {

        // Any exception is swallowed, so a failed post is not reported from here.
        try {
            NewsHelper.postComment(form.editEmail.getText().toString(), form.editName.getText().toString(),
                    form.editMessage.getText().toString(), form.activity, form.packageName, form.versionName,
                    form.sharedPref.getString("PID" , null));
        }catch (Exception e){

        }

    }

}
