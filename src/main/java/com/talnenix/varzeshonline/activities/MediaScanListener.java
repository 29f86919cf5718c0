/*
 * Completion callback for a media scan in the gallery; it ignores the scanned path and URI, so a
 * finished scan triggers nothing.
 */
package com.talnenix.varzeshonline.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final GalleryActivity activity;

    MediaScanListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
