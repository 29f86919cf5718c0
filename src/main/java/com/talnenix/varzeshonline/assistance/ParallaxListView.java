package com.talnenix.varzeshonline.assistance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List whose scroll events always go to a LayoutHelper that drives the parallax header.
 */
public class ParallaxListView extends ListView	{

	private LayoutHelper scrollHelper;

	public ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper(context, attrs);
	}

	public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHelper(context, attrs);
	}
	/**
	 * Initialize ParallaxListView
	 * @param context
	 * @param attrs AttributeSet
	 */
	private void initHelper(Context context, AttributeSet attrs) {
		scrollHelper = new LayoutHelper(context, attrs, this);
		// Calls super directly; the override below would hand the helper to itself instead of
		// registering it.
		super.setOnScrollListener(scrollHelper);
	}
	
    /**
     * Gets the list view's header view.
     *
     * @return the header view
     */
    public final View getHeaderView() {
        return scrollHelper.getHeaderView();
    }
	/**
	 * Adds parallax header for ListView.
	 * @param header View
	 */
	public final void addParallaxHeader(View header)	{
		super.addHeaderView(header);
		scrollHelper.setHeaderView(header);
	}
	
	/**
	 * Other listeners are passed on to the helper, so replacing them never unhooks the parallax.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// the list's own scroll listener stays the helper
		scrollHelper.setOnScrollListener(l);
	}
}
