/*
 * Clears the given layout on the UI thread, then asks NewsHelper to fill it with the ad section's
 * content from the background method. Any exception in either step is printed and swallowed, so a
 * failed load leaves the container empty rather than stopping the task; there is no completion
 * callback.
 */
package com.talnenix.varzeshonline.newsloader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.talnenix.varzeshonline.assistance.NewsHelper;

public final class AdsLoadTask extends AsyncTask
{

	private final LinearLayout container;
	private String adSection;
	private Context context;
	
	public AdsLoadTask(Context context, String adSection, LinearLayout container) {
		this.context = context;
		this.adSection = adSection;
		this.container = container;
	}
	
	private Void loadAds()
	{
		try 
		{
			// The section name and container passed to the constructor go straight through; the
			// method's null return is the task's result.
			NewsHelper.loadNewsIntoLayout(context, adSection, container);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected final void onPreExecute()
	{
		try
		{
			container.removeAllViews();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return loadAds();
	}
}
