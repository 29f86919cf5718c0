/*
 * Shares a list item as plain text through a chooser. The body's enter_line markers become
 * newlines and its emoticon codes become fixed Unicode characters. The body is followed by a blank
 * line and a subject made of the title and app name.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class ShareTextListener implements View.OnClickListener {
    final int position;
    final NewsListAdapter4 adapter;

    ShareTextListener(NewsListAdapter4 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context appContext = v.getContext();

        // The title and app name are joined with no separator, e.g. "Goal" followed directly by
        // the app name.
        String subject = adapter.items.get(position).get("title") + adapter.activity.getResources().getString(R.string.app_name);
        adapter.items.get(position).get("body");
        String Title = "\n" + subject;
        // The parentheses are escaped because replaceAll takes a regex. Each code includes its
        // closing parenthesis, so "(y_1)" is not replaced inside "(y_10)".
        String text = adapter.items.get(position).get("body").replaceAll("enter_line", "\n")
                .replaceAll("\\(y_1\\)", "\uD83D\uDE02")
                .replaceAll("\\(y_2\\)", "\uD83D\uDE07")
                .replaceAll("\\(y_3\\)", "\uD83D\uDE0D")
                .replaceAll("\\(y_4\\)", "\uD83D\uDE09")
                .replaceAll("\\(y_5\\)", "\uD83D\uDE0A")
                .replaceAll("\\(y_6\\)", "\uD83D\uDE06")
                .replaceAll("\\(y_7\\)", "\uD83D\uDE0F")
                .replaceAll("\\(y_8\\)", "\uD83D\uDE1C")
                .replaceAll("\\(y_9\\)", "\uD83D\uDE4C")
                .replaceAll("\\(y_10\\)", "\uD83D\uDE2E")
                .replaceAll("\\(y_11\\)", "\uD83D\uDE28")
                .replaceAll("\\(y_12\\)", "\uD83D\uDE22")
                .replaceAll("\\(y_13\\)", "\uD83D\uDE2D")
                .replaceAll("\\(y_14\\)", "\uD83D\uDE23");
        // The final text is the body, a newline, then Title, which starts with its own newline,
        // giving one blank line before the subject.
        appContext.startActivity(NewsHelper.createTextShareChooser(appContext, new String[]{appContext.getPackageName()}, text + "\n" + Title, subject, null));
    }
}
