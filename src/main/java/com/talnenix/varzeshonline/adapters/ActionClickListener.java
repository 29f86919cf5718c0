/*
 * Click listener that captures a row's position, view, share text, URL, subject and host activity
 * when it is built, and on each click passes them with the clicked view to
 * NewsHelper.showPopupMenu.
 */
package com.talnenix.varzeshonline.adapters;

import android.app.Activity;
import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

public final class ActionClickListener
    implements android.view.View.OnClickListener
{
    final View view;
    final int position;
    final String shareText;
    final String shareUrl;
    final Activity activity;
    final String shareSubject;

    public ActionClickListener(final int pos, final View v, final String s, final String url, final Activity act, final String subj)
    {
        super();
        view = v;
        position = pos;
        shareText = s;
        shareUrl = url;
        activity = act;
        shareSubject = subj;
    }

    @Override
    public final void onClick(final View v)
    {
        // The clicked view is passed first, and the row view captured at construction is passed
        // later as a separate argument.
        NewsHelper.showPopupMenu(v, activity, shareUrl, view, shareSubject, shareText);
    }
}
