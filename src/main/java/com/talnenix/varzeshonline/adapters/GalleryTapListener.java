/*
 * Tap handler on gallery pages that slides the fragment's bottom and top bars by their own heights
 * over 2000 ms, flipping the adapter's controlsVisible on each accepted tap. While controlsHidden
 * is true, taps are ignored. controlsHidden takes the result of NewsHelper.slideViewUp and is
 * cleared by ResetAnimationFlagTask, posted with the same 2000 ms delay.
 */
package com.talnenix.varzeshonline.adapters;

import android.os.Handler;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import uk.co.senab.photoview.PhotoViewAttacher;

/** Slides the gallery's top and bottom bars in or out on a tap. */
final class GalleryTapListener implements PhotoViewAttacher.OnViewTapListener {
    final GalleryPagerAdapter pager;

    GalleryTapListener(GalleryPagerAdapter adapter) {
        this.pager = adapter;
    }

    @Override
    public final void onViewTap(View view, float x, float y) {
        if (!this.pager.controlsHidden) {
            if (this.pager.controlsVisible) {
                // The two bars get height offsets of opposite sign, and the signs swap in the
                // other branch, so each tap reverses the previous slide.
                this.pager.controlsHidden = NewsHelper.slideViewUp(this.pager.listener.getView().findViewById(R.id.gal_bottom_layout), this.pager.listener.getView().findViewById(R.id.gal_bottom_layout).getHeight(), 2000);
                this.pager.controlsHidden = NewsHelper.slideViewUp(this.pager.listener.getView().findViewById(R.id.layout_top), -this.pager.listener.getView().findViewById(R.id.layout_top).getHeight(), 2000);
                this.pager.controlsVisible = false;
            } else {
                this.pager.controlsHidden = NewsHelper.slideViewUp(this.pager.listener.getView().findViewById(R.id.gal_bottom_layout), -this.pager.listener.getView().findViewById(R.id.gal_bottom_layout).getHeight(), 2000);
                this.pager.controlsHidden = NewsHelper.slideViewUp(this.pager.listener.getView().findViewById(R.id.layout_top), this.pager.listener.getView().findViewById(R.id.layout_top).getHeight(), 2000);
                this.pager.controlsVisible = true;
            }
            // new Handler() binds to the calling thread's looper, so this relies on taps arriving
            // on the main thread.
            new Handler().postDelayed(new ResetAnimationFlagTask(this), 2000);
        }
    }
}
