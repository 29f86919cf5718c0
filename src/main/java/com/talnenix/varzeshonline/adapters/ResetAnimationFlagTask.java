package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.activities.GalleryActivity;

/** Allows taps again once the bar slide animation is over. */
final class ResetAnimationFlagTask implements Runnable {
    final GalleryTapListener listener;

    ResetAnimationFlagTask(GalleryTapListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // While leavingGallery is set the flag is not cleared, so taps stay blocked.
        if (!GalleryActivity.leavingGallery) {
            this.listener.pager.controlsHidden = false;
        }
    }
}
