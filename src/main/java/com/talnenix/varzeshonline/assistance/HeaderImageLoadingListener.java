/*
 * Reacts to the header image loading. On success the image view is made visible. On failure or
 * cancellation the view is collapsed and the placeholder is drawn as the header background. The
 * swipe_container is then placed under the action bar and an empty ResultEvent is posted. The
 * placeholder, header and root view are given once and reused on every callback.
 */
package com.talnenix.varzeshonline.assistance;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnenix.varzeshonline.R;

public final class HeaderImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    /**
     * Shared drawable shown as the header background once the image view is collapsed.
     */
    private final Drawable placeholder;
    private final View header;
    /**
     * Root used to find swipe_container; it must contain that id.
     */
    private final View rootView;

    public HeaderImageLoadingListener(Drawable placeholder, View header, View rootView) {

        this.header = header;
        this.placeholder = placeholder;
        this.rootView = rootView;

    }

    /**
     * Collapses the image view and moves the layout up in its place. Called by both the failure
     * and the cancellation callback.
     */
    private void hideHeader(View view) {

        // Changes the existing LayoutParams in place, so the view must already have them; GONE
        // then removes it from layout passes.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.GONE);
        // Alpha 255 makes the placeholder fully opaque before it becomes the header background.
        placeholder.setAlpha(255);

        // Strict greater-than: API 17 and up use setBackground, API 16 and older use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            header.setBackground(placeholder);
        } else {
            header.setBackgroundDrawable(placeholder);
        }

        // The new params replace the swipe layout's own: full width, wrap height and placed BELOW
        // the actionbar view. The BELOW rule only takes effect when the parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.BELOW, R.id.actionbar);
        // findViewById returns null if the id is missing, which makes the next line throw; a view
        // of another type fails the cast.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipe.setLayoutParams(param);
        // Posted after the layout changes, and carries no data.
        de.greenrobot.event.EventBus.getDefault().post(new ResultEvent());

    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        hideHeader(view);
        super.onLoadingCancelled(imageUri, view);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Success only reveals the view; it does not restore a height set to 0 by an earlier
        // failure on the same view.
        view.setVisibility(View.VISIBLE);
        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    /**
     * Failure and cancellation both collapse the header.
     */
    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        hideHeader(view);
        super.onLoadingFailed(imageUri, view, failReason);
    }

    /**
     * Adds nothing beyond the base callback.
     */
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }
}
