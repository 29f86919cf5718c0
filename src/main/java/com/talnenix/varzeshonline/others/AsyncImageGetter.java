/*
 * Supplies images for Html text rendering without blocking: each request gets an empty
 * OverlayDrawable at once, and an ImageDownloadTask fetches the source in the background, then
 * fills that placeholder and invalidates the view stored here.
 */
package com.talnenix.varzeshonline.others;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.talnenix.varzeshonline.assistance.OverlayDrawable;

public final class AsyncImageGetter implements Html.ImageGetter {
    Activity activity;
    View view;

    public AsyncImageGetter(View view, Activity context) {
        activity = context;
        this.view = view;
    }

    @Override
    public final Drawable getDrawable(String source) {
        OverlayDrawable ovr = new OverlayDrawable();
        new ImageDownloadTask(this, ovr).execute(new String[]{source});
        return ovr;
    }
}
