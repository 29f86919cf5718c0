package com.talnenix.varzeshonline.assistance;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes the width of the audio player bar. Mode 0 opens it (a hidden bar is shown first) to the
 * width given by setTargetWidth; mode 1 folds it to a square as wide as the bar is high, where only
 * its icon shows.
 */
public class SlideAnimation extends Animation {

    private static final int EXPAND = 0;

    private final View view;
    private final int startWidth;
    private int targetWidth;

    public SlideAnimation(View view, int mode) {
        this.view = view;
        startWidth = view.getVisibility() == View.VISIBLE ? view.getWidth() : 0;
        targetWidth = view.getHeight();
        setDuration(500);
        if (mode == EXPAND) {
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
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
