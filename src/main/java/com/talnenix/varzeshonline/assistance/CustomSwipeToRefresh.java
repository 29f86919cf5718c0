package com.talnenix.varzeshonline.assistance;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Lets horizontal drags reach the child views instead of starting a pull-to-refresh.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

	private int mTouchSlop;
	private float mPrevX;

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ViewConfiguration viewConfiguration = ViewConfiguration
				.get(context);
		mTouchSlop = viewConfiguration.getScaledTouchSlop();
	}

	/**
	 * Does not intercept a touch that has moved horizontally further than the
	 * touch slop, so horizontal movement is not taken as pull-to-refresh.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the DOWN position is kept, so every later MOVE is compared with where the touch
			// began, not with the previous move.
			mPrevX = MotionEvent.obtain(event).getX();
			break;

		case MotionEvent.ACTION_MOVE:
			final float eventX = event.getX();
			float xDiff = Math.abs(eventX - mPrevX);
			// Past the slop the gesture is not intercepted; within it the normal refresh handling
			// decides.
			if (xDiff > mTouchSlop) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

}
