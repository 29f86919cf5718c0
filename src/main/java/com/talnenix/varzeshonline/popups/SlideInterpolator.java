package com.talnenix.varzeshonline.popups;

import android.view.animation.Interpolator;

/**
 * Interpolator of CommentPopup's rail animation: it runs past the end (up to 1.2 at about 70% of
 * the time) and settles back near 1, so the rail overshoots before it comes to rest.
 */
final class SlideInterpolator implements Interpolator {
	final CommentPopup popup;

	SlideInterpolator(CommentPopup popup) {
		this.popup = popup;
	}

	@Override
	public final float getInterpolation(float t) {
		float inner = t * 1.55f - 1.1f;
		return 1.2f - inner * inner;
	}
}
