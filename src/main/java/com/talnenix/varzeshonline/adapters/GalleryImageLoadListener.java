package com.talnenix.varzeshonline.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class GalleryImageLoadListener extends com.d.a.b.f.c_2 {
    /**
     * Shared by every instance. Each list is wrapped with synchronizedList, and the two lists are
     * kept index-parallel.
     */
    public static final List displayedImages = Collections.synchronizedList(new LinkedList());
    public static final List displayedUrls = Collections.synchronizedList(new LinkedList());
    final LinearLayout progressView;

    public GalleryImageLoadListener(LinearLayout progressLayout) {
        this.progressView = progressLayout;
    }

    @Override
    public final void a(String imageUri, View view) {
        // 8 is View.GONE. Every callback except b hides the progress view.
        this.progressView.setVisibility(8);
    }

    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap or an already recorded URL is skipped, so a repeat URL is not added twice.
        if (!(loadedImage == null || displayedUrls.contains(imageUri))) {
            displayedImages.add(loadedImage);
            displayedUrls.add(imageUri);
        }
        this.progressView.setVisibility(8);
    }

    @Override
    public final void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
        this.progressView.setVisibility(8);
    }

    @Override
    public final void b(String imageUri, View view) {
        super.b(imageUri, view);
        // 0 is View.VISIBLE.
        this.progressView.setVisibility(0);
    }
}
