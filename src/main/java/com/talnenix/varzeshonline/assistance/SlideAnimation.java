package com.talnenix.varzeshonline.assistance;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes the width of the audio player bar. Mode 0 opens it (a hidden bar is shown first) to the
 * width given by setTargetWidth; mode 1 folds it away and hides it, so only the opener beside it
 * shows (the opener expands a hidden bar).
 */
public class SlideAnimation extends Animation {

    private static final int EXPAND = 0;

    private final View view;
    private final boolean expand;
    private final int startWidth;
    private int targetWidth;

    public SlideAnimation(View view, int mode) {
        this.view = view;
        startWidth = view.getVisibility() == View.VISIBLE ? view.getWidth() : 0;
        expand = mode == EXPAND;
        setDuration(500);
        if (expand) {
            // A hidden or zero-wide view is not drawn, and an animation runs only while it is.
            view.getLayoutParams().width = Math.max(1, startWidth);
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
        }
    }

    public void setTargetWidth(int width) {
        targetWidth = width;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().width = Math.max(1, (int) (startWidth + (targetWidth - startWidth) * interpolatedTime));
        view.requestLayout();
        if (!expand && interpolatedTime == 1)
            view.setVisibility(View.GONE);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
