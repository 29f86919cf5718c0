/*
 * Swaps an optional loading layout with the image view while an image loads. On start the image is
 * hidden and the loader shown. On a non-null result the loader is hidden, the image is shown, and
 * an Integer tag on the view is recorded as loaded in NewsListAdapter.dynamicLoadStates.
 */
package com.talnenix.varzeshonline.assistance;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.talnenix.varzeshonline.adapters.NewsListAdapter;

public final class ImageLoadingVisibilityListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    /**
     * May be null; when it is, neither callback changes any visibility except showing the image
     * after loading.
     */
    private final LinearLayout loadingLayout;

    public ImageLoadingVisibilityListener(LinearLayout ld) {
        this.loadingLayout = ld;
    }

    @Override
    public final void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
        // A null bitmap leaves both views as onLoadingStarted left them, so the loader stays
        // visible.
        if (loadedImage != null) {
            if (loadingLayout != null)
                loadingLayout.setVisibility(View.GONE);

            view.setVisibility(View.VISIBLE);

            // The tag must be an Integer or the cast throws; untagged views skip the shared map
            // and the relayout.
            if( view.getTag() != null ) {
                NewsListAdapter.dynamicLoadStates.put( (Integer) view.getTag(), true );
                view.requestLayout();
            }
        }
        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        if (loadingLayout != null) {
            // INVISIBLE rather than GONE keeps the image's space reserved while the loader shows.
            view.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        super.onLoadingStarted(imageUri, view);
    }
}
