/*
 * Keeps the gallery counter in step with the pager. Each selected page index goes into
 * GalleryFragment's static currentPosition and is shown one-based over the image count; e.g. page
 * index 2 of 5 images gives "…3/5".
 */
package com.talnenix.varzeshonline.newsdetail;

import android.support.v4.view.ViewPager;

final class GalleryPageListener implements ViewPager.OnPageChangeListener {

  final GalleryFragment fragment;

  private GalleryPageListener(GalleryFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The byte argument is ignored; this constructor only passes the fragment to the private one.
   */
  GalleryPageListener(GalleryFragment fragment, byte unused) {
    this(fragment);
  }

  @Override
  public final void onPageScrollStateChanged(int position) {
  }

  @Override
  public final void onPageScrolled(int p, float po, int pi) {
  }

  @Override
  public final void onPageSelected(int position) {
    // set current selected pager
    GalleryFragment.currentPosition = position;
    // set count
    fragment.imageNumber.setText("عکس" + String.valueOf(GalleryFragment.currentPosition + 1) + "/" + fragment.images.size());
  }
}
