/*
 * Bitmap drawable that paints only the assigned drawable, if there is one, and never its own
 * bitmap.
 */
package com.talnenix.varzeshonline.assistance;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class OverlayDrawable extends BitmapDrawable {
	public Drawable drawable;

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
