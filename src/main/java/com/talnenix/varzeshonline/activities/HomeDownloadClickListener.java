/*
 * Starts offline downloads for the subjects ticked in the download dialog. It needs a network
 * connection, skips the league, live-result and table list types, and makes two passes over the
 * same subject list: the first counts the ticked subjects and the second launches an
 * OfflineNewsSaver for each one, passing the total and that saver's 1-based position.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.tasks.OfflineNewsSaver;

import java.util.Iterator;
import java.util.List;

final class HomeDownloadClickListener implements OnClickListener {

    final HomeActivity activity;
    final Button exitButton;
    final Button downloadButton;
    final SeekBar seekBar;

    HomeDownloadClickListener(HomeActivity activity, Button exitButton, Button downloadButton, SeekBar seekBar) {
        this.activity = activity;
        this.exitButton = exitButton;
        this.downloadButton = downloadButton;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View view) {
        // Without a network, only a long toast is shown and nothing starts.
        if (AppContext.isNetworkAvailable(this.activity)) {
            this.exitButton.setText(this.activity.getResources().getString(R.string.Exitmsg));
            LinearLayout parentTable = (LinearLayout) ((View) view.getParent()).findViewById(R.id.buttonlayout);
            View parent = (View) parentTable.getParent();
            // Both loops walk this one list in the same order, so positions follow the descending
            // order returned here.
            List subjects = Subject.getSubjectsByOrderDesc();
            int count = 0;
            int pos = 0;

            // Count the checked subjects first so each saver knows the total
            for (Iterator iterator = subjects.iterator(); iterator.hasNext(); ) {
                Subject subject = (Subject) iterator.next();
                // Each eligible subject must have a CheckBox tagged with its id under parent,
                // because the lookup result is used without a null check.
                if (subject.listType != this.activity.getResources().getInteger(R.integer.lt_league) && subject.listType != this.activity.getResources().getInteger(R.integer.lt_liveresult) && subject.listType != this.activity.getResources().getInteger(R.integer.lt_table)
                        && ((CheckBox) parent.findViewWithTag(String.valueOf(subject.id))).isChecked()) {
                    ++count;
                }
            }

            // This loop uses the same filter as the counting loop, so the last saver's position
            // equals count; for example, three ticked subjects get (3, 1), (3, 2) and (3, 3).
            for (Iterator iterator = subjects.iterator(); iterator.hasNext(); ) {
                Subject subject = (Subject) iterator.next();
                if (subject.listType != this.activity.getResources().getInteger(R.integer.lt_league) && subject.listType != this.activity.getResources().getInteger(R.integer.lt_liveresult) && subject.listType != this.activity.getResources().getInteger(R.integer.lt_table)) {
                    CheckBox cbSubject = (CheckBox) parent.findViewWithTag(String.valueOf(subject.id));
                    TextView progressTitle = (TextView) parent.findViewById(R.id.adprogress_progressBar_title);
                    if (cbSubject.isChecked()) {
                        // The button is disabled before each saver starts; any re-enabling is left
                        // to the saver it is handed to.
                        this.downloadButton.setEnabled(false);
                        // The seek bar value is passed as a string and is the same for every
                        // subject.
                        new OfflineNewsSaver(String.valueOf(subject.id), String.valueOf(this.seekBar.getProgress()), parent, progressTitle, subject.title, this.downloadButton,
                                this.activity, count, ++pos).execute(new String[0]);
                    }
                }
            }
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
        }
    }
}
