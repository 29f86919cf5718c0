/*
 * Image-loading callback for gallery pages that shows a progress layout while an image loads and
 * hides it when loading completes, fails or is cancelled. On a successful load it also records the
 * bitmap and its URL in two static synchronized lists that every instance shares.
 */
package com.talnenix.varzeshonline.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class GalleryImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    /**
     * The two lists are appended together in onLoadingComplete, so a bitmap and its URL sit at the
     * same index.
     */
    public static final List<Bitmap> displayedImages = Collections.synchronizedList(new LinkedList<Bitmap>());
    public static final List displayedUrls = Collections.synchronizedList(new LinkedList());
    final LinearLayout progressView;

    public GalleryImageLoadListener(LinearLayout progressLayout) {
        this.progressView = progressLayout;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        // Every callback except onLoadingStarted hides the progress view.
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap, or a URL already recorded, leaves both lists unchanged. For example,
        // loading the same URL twice stores its bitmap once.
        if (!(loadedImage == null || displayedUrls.contains(imageUri))) {
            displayedImages.add(loadedImage);
            displayedUrls.add(imageUri);
        }
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // The superclass callback runs first, then the progress view is made visible.
        super.onLoadingStarted(imageUri, view);
        this.progressView.setVisibility(View.VISIBLE);
    }
}
