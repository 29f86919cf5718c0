/*
 * Full-screen image gallery for a news item. onAttach takes the host activity as both Labeled and
 * Expandable. onCreateView inflates the layout and hands this fragment to the page, save, share
 * and close listener classes. While images is null, onResume shows progress and fetches the
 * gallery over Volley; GalleryDataCallback and GalleryLoadListener receive the result. Requests
 * carry requestTag, so onStop cancels any still pending, and getItems exposes images through the
 * Listed interface.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.StringRequest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.interfaces.Expandable;
import com.talnenix.varzeshonline.interfaces.Labeled;
import com.talnenix.varzeshonline.interfaces.Listed;
import com.talnenix.varzeshonline.volley.VolleyController;
import com.talnenix.varzeshonline.widgets.HackyViewPager;
import com.talnenix.varzeshonline.widgets.PersianTextView;

import java.util.ArrayList;

public final class GalleryFragment extends Fragment implements Listed {
    LinearLayout progressLayout;
    HackyViewPager viewPager;
    private PersianTextView sliderText;
    PersianTextView imageNumber;
    private ImageView closeIcon;
    private ImageButton saveButton;
    private ImageButton shareButton;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    Expandable expandable = null;
    Activity activity;
    String currentImage;
    Labeled labelProvider;
    /**
     * The tag shared by the fetch in onResume and the cancelAll in onStop.
     */
    String requestTag = "gallery";
    boolean toggled = false;
    /**
     * Null until loaded. While it stays null, each onResume shows the progress layout and requests
     * the list again.
     */
    ArrayList images = null;
    /**
     * Static, so every instance shares one value; onCreateView resets it to 0 each time a view is
     * built.
     */
    public static int currentPosition = 0;

    @Override
    public void onAttach(Activity activity) {
        // These casts throw ClassCastException if the host activity does not implement Labeled and
        // Expandable.
        labelProvider = (Labeled) activity;
        expandable = (Expandable) activity;
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Needs labelProvider set by onAttach(Activity) first, or getGalleryTitle() throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_gallery, container, false);

        viewPager = (HackyViewPager) view.findViewById(R.id.view_pager);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress);
        sliderText = (PersianTextView) view.findViewById(R.id.txt_image_slider);
        saveButton = (ImageButton) view.findViewById(R.id.img_save);
        shareButton = (ImageButton) view.findViewById(R.id.img_share);

        imageNumber = (PersianTextView) view.findViewById(R.id.img_no);
        closeIcon = (ImageView) view.findViewById(R.id.close_icon);

        topLayout = (RelativeLayout) view.findViewById(R.id.layout_linear_aks);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.gal_bottom_layout);

        // Both branches leave the top and bottom bars at half opacity. The older branch gets it
        // from a zero-length animation held by fillAfter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // fade top and bottom layouts
            AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            topLayout.startAnimation(alpha);
            bottomLayout.startAnimation(alpha);
        } else {
            topLayout.setAlpha(0.5f);
            bottomLayout.setAlpha(0.5f);
        }

        // The title comes from the host activity, so onAttach must already have run.
        sliderText.setText(labelProvider.getGalleryTitle());
        currentPosition = 0;
        viewPager.setOnPageChangeListener(new GalleryPageListener(this, (byte) 0));
        saveButton.setOnClickListener(new GalleryPrimaryActionListener(this));
        shareButton.setOnClickListener(new GallerySecondaryActionListener(this));
        closeIcon.setOnClickListener(new GalleryCloseClickListener(this));

        return view;
    }

    @Override
    public ArrayList getItems() {
        return images;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag keeps Volley from delivering a pending response or error to the
        // callbacks after the fragment stops.
        VolleyController.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    public void onResume() {
        // The fetch runs only while no list is held, so returning to a gallery that already loaded
        // sends no new request.
        if (images == null) {
            progressLayout.setVisibility(View.VISIBLE);

            // For a key of 17, the URL is the gallery_url string followed directly by id=17.
            String str = activity.getString(R.string.gallery_url) + "id=" + labelProvider.getKey();

            // Method 0 is GET in Volley. The first listener gets the response string, and the
            // second gets any error.
            StringRequest stringRequest = new StringRequest(0, str, new GalleryDataCallback(this), new GalleryLoadListener(this));
            try {
                // Tagged with requestTag so onStop() can cancel it.
                VolleyController.getInstance().addToRequestQueue(stringRequest, requestTag);
            } catch (Exception exception) {
                // A failure to enqueue is only logged, and the progress layout stays visible.
                exception.printStackTrace();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
