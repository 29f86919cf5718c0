package com.talnenix.varzeshonline.assistance;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Two animations on a view's height and look:
 * - ViewAnimation(view, duration, mode) folds the view's height to nothing and hides it (mode 1),
 *   or shows it and unfolds it to setHeight's height (mode 0; 0 means its natural height). The
 *   folded height is read with getHeight, so it can be given back when the view is shown again.
 * - ViewAnimation(view) with setState(offset) reveals a hidden label: it fades in while it slides
 *   down offset px into place.
 */
public class ViewAnimation extends Animation {

    private static final int EXPAND = 0;
    private static final int COLLAPSE = 1;
    private static final int REVEAL = 2;

    private final View view;
    private final int mode;
    private final int layoutHeight;
    private int height;
    private int offset;

    public ViewAnimation(View view, int duration, int mode) {
        this.view = view;
        this.mode = mode;
        layoutHeight = view.getLayoutParams().height;
        setDuration(duration);
        if (mode == COLLAPSE) {
            height = view.getHeight();
        } else {
            // A hidden or zero-high view is not drawn, and an animation runs only while it is.
            view.getLayoutParams().height = 1;
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
        }
    }

    public ViewAnimation(View view) {
        this.view = view;
        mode = REVEAL;
        layoutHeight = view.getLayoutParams().height;
        setDuration(500);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setState(int offset) {
        this.offset = offset;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        if (mode == EXPAND && this.height <= 0 && layoutHeight > 0) {
            this.height = layoutHeight;
        } else if (mode == EXPAND && this.height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.height = view.getMeasuredHeight();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mode == REVEAL) {
            t.setAlpha(interpolatedTime);
            t.getMatrix().setTranslate(0, -offset * (1 - interpolatedTime));
            return;
        }
        if (interpolatedTime >= 1) {
            // At the end the view gets its own height back; a folded view is hidden instead.
            view.getLayoutParams().height = layoutHeight;
            if (mode == COLLAPSE)
                view.setVisibility(View.GONE);
        } else {
            float shown = mode == COLLAPSE ? 1 - interpolatedTime : interpolatedTime;
            view.getLayoutParams().height = Math.max(1, (int) (height * shown));
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return mode != REVEAL;
    }
}
