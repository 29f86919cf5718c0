/*
 * Builds and shows a modal error dialog over the SubjectListLoader owner's activity, posted there
 * to the UI thread when no subjects can be loaded. The dialog uses the expired_layout view with
 * the network-error string as its body, and its single button is wired to
 * ErrorDialogDismissListener, which closes the dialog and the activity.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;

final class ErrorDialogRunnable implements Runnable {
    final SubjectListLoader owner;

    ErrorDialogRunnable(SubjectListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final Dialog dialog = new Dialog(owner.activity);
        // With both flags off, neither an outside tap nor back closes the dialog, so the button is
        // the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(owner.activity);
        View view = inflater.inflate(R.layout.expired_layout, null);
        // The platform requires window features to be requested before setContentView adds the
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.update_title_body))
                .setText(owner.activity.getResources().getString(R.string.error_network));
        Button yesButton = (Button) view.findViewById(R.id.yes_up);
        yesButton.setTypeface(FontProvider.getTypeface());

        yesButton.setOnClickListener(new ErrorDialogDismissListener(ErrorDialogRunnable.this,dialog));
        dialog.show();
    }
}
