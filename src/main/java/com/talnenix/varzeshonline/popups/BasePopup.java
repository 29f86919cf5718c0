package com.talnenix.varzeshonline.popups;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow; subclasses set a content view, then call prepareWindow before showing.
 */
public class BasePopup {

	protected Context context;
	protected PopupWindow window;
	protected View contentView;
	protected WindowManager windowManager;

	/**
	 * background drawable
	 */
	protected Drawable background = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 */
	public BasePopup(Context context) {

		// save context
		this.context = context;
		window = new PopupWindow(context);
		// when a touch even happens outside of the window
		// make the window go away
		window.setTouchInterceptor(new TouchDismissListener(BasePopup.this));
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

	}

	/**
	 * Set content view.
	 * 
	 * @param root
	 *            Root view
	 */
	public final void setContentView(View root) {

		contentView = root;
		window.setContentView(contentView);
	}

	/**
	 * On dismiss
	 */
	protected void onDismiss() {

	}

	/**
	 * Prepares the window before it is shown. Throws if no content view was
	 * set.
	 */

	protected final void prepareWindow() {
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}

		// A PopupWindow needs a background to handle outside touches and back presses.
		if (background == null)
			window.setBackgroundDrawable(new BitmapDrawable());
		else
			window.setBackgroundDrawable(background);

		int w = android.os.Build.VERSION.SDK_INT;
		// Fills the screen in both directions.
		window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		window.setTouchable(true);
		window.setFocusable(true);
		// Lets outside touches reach the interceptor so it can dismiss the window.
		window.setOutsideTouchable(true);
		window.setContentView(contentView);

	}

}
