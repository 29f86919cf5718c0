/*
 * Handles a failed Volley request for a news gallery by loading the image links stored locally
 * under the key from labelProvider. An empty stored list puts the network-error text into
 * currentImage and shows it in a dialog whose only button is handled by
 * DismissAndFinishClickListener. Otherwise the pager gets a GalleryPagerAdapter over the stored
 * list, and the counter starts at image 1 of the total, e.g. "…1/3" for three stored images.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.GalleryPagerAdapter;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.storage.NewsImageLink;

/** Listener جهت دریافت اطلاعات تصاویر خبر */
final class GalleryLoadListener implements Response.ErrorListener {
  final GalleryFragment fragment;

  GalleryLoadListener(GalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError reponse) {
    fragment.images = NewsImageLink.loadByNewsId(fragment.labelProvider.getKey());

    if ((fragment.images != null && fragment.images.size() == 0)) {
      fragment.currentImage = fragment.getResources().getString(R.string.error_network);
      // popup Expired
      String message = fragment.currentImage;
      FragmentActivity activity = fragment.getActivity();
      Dialog dialog = new Dialog(activity);
      dialog.setCanceledOnTouchOutside(false);
      // With both flags off, neither the back key nor a tap outside closes the dialog, so the
      // button is the only way out.
      dialog.setCancelable(false);
      // A ColorDrawable of 0 is fully transparent, so only the inflated layout is drawn.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.expired_layout, null);
      // requestWindowFeature must come before setContentView; Android rejects window features
      // requested after content is added.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(view);
      ((TextView) view.findViewById(R.id.update_title_body)).setText(message);
      Button button = (Button) view.findViewById(R.id.yes_up);
      button.setTypeface(FontProvider.getTypeface());
      button.setOnClickListener(new DismissAndFinishClickListener(fragment, dialog));
      dialog.show();
    } else {
      // Set Adapter
      fragment.viewPager.setAdapter(new GalleryPagerAdapter(fragment.images, fragment, fragment.progressLayout));
      // Set Counts
      fragment.imageNumber.setText("عکس1/" + fragment.images.size());
    }
  }
}
