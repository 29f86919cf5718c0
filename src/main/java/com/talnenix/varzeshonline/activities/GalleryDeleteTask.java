/*
 * Deletes the gallery's image file: the file behind insertedImageUrl when that is set, resolved to
 * a path through getPathFromUri, and otherwise the file at savedImagePath.
 */
package com.talnenix.varzeshonline.activities;

import android.net.Uri;

import java.io.File;

final class GalleryDeleteTask implements Runnable {

    final GalleryActivity activity;

    GalleryDeleteTask(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.insertedImageUrl != null) {
            String path = this.activity.getPathFromUri(Uri.parse(this.activity.insertedImageUrl));
            File f = new File(path);
            f.delete();
        } else {
            File f = new File(this.activity.savedImagePath);
            f.delete();
        }

    }
}
