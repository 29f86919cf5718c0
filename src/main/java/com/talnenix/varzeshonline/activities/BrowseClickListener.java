package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks an image from the gallery as the attachment; the result comes back under
 * galleryRequestCode.
 */
final class BrowseClickListener implements View.OnClickListener {

    final ContactUsActivity activity;

    BrowseClickListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        this.activity.startActivityForResult(intent, this.activity.galleryRequestCode);
    }
}
