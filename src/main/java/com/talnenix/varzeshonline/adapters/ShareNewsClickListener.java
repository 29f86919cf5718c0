/*
 * Share handler that builds a subject from the app name and the item's "title". The message is the
 * item's "body" with "enter_line" turned into newlines and each (y_N) code from 1 to 14 replaced
 * by a fixed emoji character. Body and subject are then handed to a text share chooser. A missing
 * title or body, or a stale position, throws out of onClick.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

/** Shares the news text via a chooser, with emoji codes turned into emoji. */
final class ShareNewsClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;

    ShareNewsClickListener(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        String subject = context.getString(R.string.app_name) + " : " + ((String) ((HashMap) this.adapter.items.get(this.position)).get("title"));
        ((HashMap) this.adapter.items.get(this.position)).get("body");
        String footer = "\n" + subject;
        // replaceAll takes a regex, so the parentheses are escaped. The closing parenthesis also
        // keeps (y_1) from matching inside (y_10) to (y_14), which makes the replacement order
        // irrelevant.
        String message = ((String) ((HashMap) this.adapter.items.get(this.position)).get("body")).replaceAll("enter_line", "\n").replaceAll("\\(y_1\\)", "\ud83d\ude02").replaceAll("\\(y_2\\)", "\ud83d\ude07").replaceAll("\\(y_3\\)", "\ud83d\ude0d").replaceAll("\\(y_4\\)", "\ud83d\ude09").replaceAll("\\(y_5\\)", "\ud83d\ude0a").replaceAll("\\(y_6\\)", "\ud83d\ude06").replaceAll("\\(y_7\\)", "\ud83d\ude0f").replaceAll("\\(y_8\\)", "\ud83d\ude1c").replaceAll("\\(y_9\\)", "\ud83d\ude4c").replaceAll("\\(y_10\\)", "\ud83d\ude2e").replaceAll("\\(y_11\\)", "\ud83d\ude28").replaceAll("\\(y_12\\)", "\ud83d\ude22").replaceAll("\\(y_13\\)", "\ud83d\ude2d").replaceAll("\\(y_14\\)", "\ud83d\ude23");
        // The shared text is the message, an empty line, and then the subject again.
        context.startActivity(NewsHelper.createTextShareChooser(context, new String[]{context.getPackageName()}, message + "\n" + footer, subject, null));
    }
}
