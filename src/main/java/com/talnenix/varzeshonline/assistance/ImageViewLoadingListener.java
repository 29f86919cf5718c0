/*
 * Shows each loaded bitmap in grayscale, converted by NewsHelper.toGrayscale. The photoloading
 * drawable is shown when no bitmap arrives.
 */
package com.talnenix.varzeshonline.assistance;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talnenix.varzeshonline.R;

public final class ImageViewLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // The target must be an ImageView, otherwise the cast throws.
        final ImageView imgView = ((ImageView) view);
        if(loadedImage != null){

            Bitmap g = NewsHelper.toGrayscale(loadedImage);
            imgView.setImageBitmap(g);
        }else{
            imgView.setImageResource(R.drawable.photoloading);
        }
        // super receives loadedImage, not the grayscale result.
        super.onLoadingComplete(imageUri, view, loadedImage);

    }

}
