/*
 * Pager adapter that gives each gallery page a zoomable PhotoView for one entry of the item list.
 * Each entry is a map whose "thumb_url" key holds the image URL. A page shows a decoded file from
 * the loader's disk-cache directory when NewsHelper finds one there. Otherwise the shared
 * ImageLoader fetches the image, and GalleryImageLoadListener drives the progress view. Taps on
 * any page go to GalleryTapListener, which reads and writes controlsHidden and controlsVisible
 * here and reaches the fragment's bars through listener.
 */
package com.talnenix.varzeshonline.adapters;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class GalleryPagerAdapter extends PagerAdapter {
    private ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ArrayList items;
    /**
     * Blocks taps while the bars slide. GalleryTapListener sets it from NewsHelper.slideViewUp,
     * and ResetAnimationFlagTask clears it 2000 ms later.
     */
    boolean controlsHidden;
    /**
     * Flipped on every accepted tap. It picks which way the two bars slide next.
     */
    boolean controlsVisible;
    float zoomLevel;
    /**
     * Overwritten for each page created, so it only refers to the most recent lookup.
     */
    File cacheFile;
    com.talnenix.varzeshonline.newsdetail.GalleryFragment listener;
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener;
    final String cacheDir;

    public GalleryPagerAdapter(ArrayList imageUrls, com.talnenix.varzeshonline.newsdetail.GalleryFragment activity, LinearLayout progressView) {
        this.controlsHidden = false;
        this.zoomLevel = 1.0f;
        this.controlsVisible = false;
        this.cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext.getInstance()).getAbsolutePath();
        this.listener = activity;
        this.items = imageUrls;
        this.imageLoader = ImageLoader.getInstance();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. Memory caching is off and
        // disk caching is on, so a loaded image can later be found as a cache file by
        // createPhotoView.
        this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.no).cacheInMemory(false).cacheOnDisk(true).showImageForEmptyUri(R.drawable.photoloading).build();
        this.loadingListener = new GalleryImageLoadListener(progressView);
        this.controlsVisible = false;
    }

    /** Shows the cached image if there is one, else loads it from its URL. */
    private View createPhotoView(ViewGroup container, int position) {
        PhotoView photoViewer = new PhotoView(container.getContext());
        photoViewer.setOnViewTapListener(new GalleryTapListener(this));
        // If anything here throws, the page shows the fail image and is still added to the container.
        try {
            // Each entry must be a HashMap with a String under "thumb_url". Any other shape throws
            // and ends in the catch below.
            String imageUrl = (String) ((HashMap) this.items.get(position)).get("thumb_url");
            this.cacheFile = NewsHelper.getCacheFile(imageUrl, this.cacheDir);
            if (this.cacheFile.exists()) {
                photoViewer.setImageBitmap(NewsHelper.decodeBitmapFile(this.cacheFile));
            } else {
                // Loading is asynchronous. The options show the loading drawable for an empty URI
                // and the fail drawable on error.
                this.imageLoader.displayImage(imageUrl, photoViewer, this.displayOptions, this.loadingListener);
            }
        } catch (Exception e) {
            photoViewer.setImageResource(R.drawable.no);
        }
        // The page is added at full size before it is returned. isViewFromObject then matches it
        // by identity against this same view.
        container.addView(photoViewer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoViewer;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return createPhotoView(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are only detached. Nothing here releases the bitmap or cancels a load that is
        // still running.
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }
}
