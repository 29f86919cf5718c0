/*
 * Loads one page of a profile's sent items, comments or messages, depending on tabType 0, 1 or 2,
 * and shows them in a ListView. onPreExecute shows a first-load or pagination indicator and starts
 * its animation. doInBackground builds the URL from a string resource, the profile id and page
 * index, fetches the text and parses News elements. onPostExecute hides the indicators and, on
 * error, shows a single toast for the first page only. On success it either appends to an adapter
 * of the type matching the tab or attaches a new one, then posts IntHolder(1000) on the EventBus.
 */
package com.talnenix.varzeshonline.newsloader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.BaseListAdapter;
import com.talnenix.varzeshonline.adapters.ProfileCommentAdapter;
import com.talnenix.varzeshonline.adapters.MessageListAdapter;
import com.talnenix.varzeshonline.adapters.NewsListAdapter2;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.tasks.AsyncResult;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProfileListTask extends AsyncTask
{


	private final ListView listView;
	private final View paginationView;
	private final ImageView loadingImage;
	private Context context;
	private DisplayMetrics displayMetrics;
	private String pageIndex;
	private AnimationDrawable loadingAnimation;
	private final View firstLoadView;
	private String profileId;
	private int tabType;
	/**
	 * Set when the fetch returned no text; onPostExecute then shows the network-error message
	 * instead of the no-information one.
	 */
	private boolean hasError;
	public ProfileListTask(Context context, ListView listView, View paginationView, View firstLoadView, ImageView loadingImage,
			String profileId, String pageIndex, DisplayMetrics displayMetrics,int tabType) {
		this.context = context;
		this.listView = listView;
		this.pageIndex = pageIndex;
		this.paginationView = paginationView;
		this.loadingImage = loadingImage;
		this.displayMetrics = displayMetrics;
		this.firstLoadView = firstLoadView;
		this.profileId = profileId;
		this.tabType = tabType;
	}

	private AsyncResult fetchProfile() 
	{
		try {
			String data = null;
			String temp = "";
			
				
				// Each tab uses its own URL resource with the same suffix; for example profileId
				// "15" and pageIndex "2" append "15&index=2".
				if (tabType == 0)
				{
					temp = context.getString(R.string.ProfileSendurl);
					data = temp + profileId + "&index=" + pageIndex;
				}
				else if (tabType == 1)
				{
					temp = context.getString(R.string.ProfileCommenturl);
					data = temp + profileId + "&index=" + pageIndex;
				}
				else if (tabType == 2)
				{
					temp = context.getString(R.string.ProfileMessageUrl);
					data = temp + profileId + "&index=" + pageIndex;
				}
			
				// A null response only sets hasError here; parsing still runs, and a thrown
				// exception becomes an error result in the catch.
				String mData = XmlItemParser.fetchText(data);
				
				if(mData == null)
				{
					hasError = true;
				}
				
				XmlItemParser parser = new XmlItemParser(mData, "News");
				parser.parse();

			// Success result wrapping the parsed item list that onPostExecute reads through
			// getValue().
			return new AsyncResult(parser.getItems(), (byte) 0);
		} catch (Exception th)
		{
			// Error result carrying the exception; onPostExecute only checks that getError() is
			// non-null.
			return new AsyncResult(th);
		}

	}
	
	BaseListAdapter adapter;
	@Override
	protected final void onPostExecute(Object o)
	{
		AsyncResult result = (AsyncResult)o;

		if (swipeRefresh == null)
		{
			firstLoadView.setVisibility(View.GONE);
			loadingAnimation.stop();
			paginationView.setVisibility(View.GONE);
		}
		else
		{
			swipeRefresh.setRefreshing(false);
			listView.setAdapter(null);
		}		

		if (result.getError() != null)
		{
			
			// Errors on later pages are silent; only page "0" reports them.
			if (pageIndex.contentEquals("0"))
			{
				
				// lastToast is static and shared by every instance, so a new toast is made only
				// when none exists or the previous one is no longer visible, which avoids stacking
				// toasts from several tabs or retries.
				if (lastToast == null || lastToast.getView().getWindowVisibility() != View.VISIBLE)
				{
					// hasError set by a null fetch picks the network-error text; other failures
					// say that no information exists.
					if(! hasError)
						lastToast = Toast.makeText(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.NoinformationExist), Toast.LENGTH_SHORT);
					
					else
						lastToast = Toast.makeText(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT);
					
					lastToast.show();
				}					
			}
		}
		else
		{
			listView.setVisibility(View.VISIBLE);
			BaseListAdapter baseAdapter = null;
			
			// An adapter left over from another tab is not reused. With no adapter attached,
			// baseAdapter stays null; in both cases a new adapter is created.
			if (tabType == 0)
			{
				if (listView.getAdapter() instanceof NewsListAdapter2)
					baseAdapter = ((NewsListAdapter2)listView.getAdapter());
			}
			else if (tabType == 1)
			{
				if (listView.getAdapter() instanceof ProfileCommentAdapter)
					baseAdapter = ((ProfileCommentAdapter)listView.getAdapter());
			}
			else if (tabType == 2 && listView.getAdapter() instanceof MessageListAdapter)
				baseAdapter = ((MessageListAdapter)listView.getAdapter());
				
			
				
			// A null baseAdapter means no matching adapter is attached, so one for this tab
			// replaces whatever was there; otherwise the new page is appended to the existing
			// adapter's items and it is told to refresh.
			if (baseAdapter == null)
			{
				if (tabType == 0)
					adapter = new NewsListAdapter2(context, ((ArrayList<HashMap<String, String>>)result.getValue()),displayMetrics);
				else if (tabType == 1)
					adapter = new ProfileCommentAdapter(context, ((ArrayList<HashMap<String, String>>)result.getValue()), displayMetrics);
				else if (tabType == 2)
					adapter = new MessageListAdapter(context, ((ArrayList<HashMap<String, String>>)result.getValue()), displayMetrics);

				listView.setAdapter(adapter);
			}
			else
			{
				((ArrayList<HashMap<String, String>>)baseAdapter.getItems()).addAll(((ArrayList<HashMap<String, String>>)result.getValue()));
				baseAdapter.notifyDataSetChanged();
			}			
			
			// Posted after every successful load, whether the adapter was new or reused.
			de.greenrobot.event.EventBus.getDefault().post(new IntHolder(1000));
		}
	}

	@Override
	protected final void onPreExecute()
	{
		try
		{
			if (swipeRefresh == null)
			{
				// A non-numeric pageIndex throws here and the catch skips starting the animation.
				if (Integer.parseInt(pageIndex) == 0)
					firstLoadView.setVisibility(View.VISIBLE);
				else
					paginationView.setVisibility(View.VISIBLE);

				loadingImage.setBackgroundResource(R.drawable.pagination_loading);
				loadingAnimation = (AnimationDrawable)loadingImage.getBackground();
				loadingAnimation.start();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return this.fetchProfile();
	}

	/**
	 * Shared across all instances so the visibility check in onPostExecute sees the last toast
	 * from any profile load.
	 */
	static Toast lastToast;
	private SwipeRefreshLayout swipeRefresh = null;
}
