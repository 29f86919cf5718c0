/*
 * Loads one page of items for a staggered photo grid from the news-list service and stores each
 * item locally before showing it. onPreExecute records the start time and, unless a
 * SwipeRefreshLayout drives the load, shows a first-page progress view or a pagination spinner.
 * doInBackground builds the query and parses the XML; if anything fails, it reads stored news for
 * the first page instead. onPostExecute hides the indicators, merges the items into the grid's
 * adapter by id through NewsListTask's helpers, and reports the elapsed time to analytics. The two
 * constructors differ only in sort order and in whether a swipe-refresh layout replaces the
 * built-in indicators.
 */
package com.talnenix.varzeshonline.newsloader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.AkaskhooneListActivity;
import com.talnenix.varzeshonline.adapters.AkaskhooneAdapter;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.NewsMapper;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.tasks.AsyncResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AkaskhooneListTask extends AsyncTask
{

	private StaggeredGridView gridView;
	private final LinearLayout paginationLayout;
	private final ImageView paginationImage;
	private LinearLayout progressLayout;

	private AkaskhooneListActivity activity;
	private String code;
	private String index;
	private int filter = 0;
	private String sort;
	private AnimationDrawable loadingAnimation;
	private long startTime;
	private SwipeRefreshLayout swipeRefresh = null;
	/**
	 * Holds the adapter this task creates when the grid has none; an adapter already on the grid
	 * is used through a local variable instead.
	 */
	AkaskhooneAdapter adapter;
	/**
	 * Read once at construction from the same preferences file the fetch uses; defaults to true
	 * when never set.
	 */
	Boolean preferLoadPhoto;
	
	public AkaskhooneListTask(AkaskhooneListActivity activity, StaggeredGridView gridView, String code,
						String index, int filter, int sort) {
		this.activity = activity;
		this.code = code;
		this.preferLoadPhoto = this.activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE).getBoolean("preference_LoadPhoto", true);
		this.gridView = gridView;
		this.index = index;
		this.filter = filter;
		this.sort = String.valueOf(sort);
		this.paginationLayout = (LinearLayout)this.activity.findViewById(R.id.pagination_load);
		this.paginationImage = (ImageView)this.activity.findViewById(R.id.pagination_load_img);
	}

	/**
	 * Swipe-refresh variant: sort is fixed at "0", and swipeRefresh is non-null, which makes
	 * onPreExecute skip progressLayout and loadingAnimation and makes onPostExecute stop the
	 * refresh indicator instead of using them.
	 */
	public AkaskhooneListTask(AkaskhooneListActivity activity, StaggeredGridView gridView, String code,
			String index, int filter,SwipeRefreshLayout swipeRefresh) {
		this.activity = activity;
		this.code = code;
		this.preferLoadPhoto = this.activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE).getBoolean("preference_LoadPhoto", true);
		this.gridView = gridView;
		this.index = index;
		this.filter = filter;
		this.sort = "0";
		this.paginationLayout = (LinearLayout)this.activity.findViewById(R.id.pagination_load);
		this.paginationImage = (ImageView)this.activity.findViewById(R.id.pagination_load_img);
		this.swipeRefresh =  swipeRefresh;
	}
	
	@SuppressWarnings("ConstantConditions")
	private AsyncResult fetchNews() 
	{
		try {
			SharedPreferences preferences = activity.getSharedPreferences("com.talnenix.latestnews", activity.MODE_PRIVATE);
			String preference_cachenum = preferences.getString("preference_cachenum", "10");
			
			String url;

			// havebody defaults to true, so unless it was explicitly stored as false the query
			// ends with "&havebody=yes"; the rest of the query is the same in both branches, and
			// top comes from preference_cachenum (default "10").
			if (preferences.getBoolean("havebody", true) == false)
			{
				
				url = XmlItemParser
						.fetchText(activity.getString(R.string.newslist_url)
								+ "code=" + code
								+ "&index=" + index
								+ "&filter=" + String.valueOf(filter)
								+ "&top=" + preference_cachenum
								+ "&sort=" + sort
								);
			}
			else
			{
				url = XmlItemParser.fetchText(activity.getString(R.string.newslist_url)
								+ "code=" + code
								+ "&index=" + index
								+ "&filter=" + String.valueOf(filter)
								+ "&top=" + preference_cachenum
								+ "&sort=" + sort
								+ "&havebody=yes"
								);
			}
			// The string passed here is the fetched response text, not a URL, and is parsed for
			// its News elements.
			XmlItemParser parser = new XmlItemParser(url, "News");
			parser.parse();

			// Each parsed item is saved under this code and index before returning, so the offline
			// fallback below can later serve the same items.
			for (HashMap item : (ArrayList<HashMap>) parser.getItems())
				NewsMapper.newsFromMap(code, item, index).save();

			AsyncResult i = new AsyncResult(parser.getItems());
			
			return i;
		} catch (Exception th)
		{
			// offline: fall back to the locally stored news
			ArrayList<HashMap<String, String>> items = new ArrayList<>();

			HashMap<String, String> map;
			NewsItem item = new NewsItem();
			List<NewsItem> events = new ArrayList<>();
			// code and index must be numeric. Stored news is read for the first page only, so a
			// later page that fails or lies past the end gets an empty list and ends the paging.
			switch (Integer.parseInt(code))
			{
				case -1:
					if (Integer.parseInt(index) == 0)
						events = NewsItem.getNonCategoryNews();
					break;

				case 0:
					if (Integer.parseInt(index) == 0)
						events = NewsItem.getBreakingNews();
					break;

				default:
					item.subjectId = Integer.parseInt(code);
					if (Integer.parseInt(index) == 0)
						events = item.getBySubject();
					break;
			}

			for (NewsItem tmpItem : events)
			{
				map = NewsMapper.newsToMap(code, tmpItem);
				items.add(map);
			}
			return new AsyncResult(items, (byte) 0);
		}

	}

	@Override
	protected final void onPostExecute(Object o)
	{	
		AsyncResult result = (AsyncResult)o;

		// onPreExecute only set up progressLayout and loadingAnimation when swipeRefresh was null,
		// so this branch must follow the same test.
		if (swipeRefresh == null)
		{
			progressLayout.setVisibility(View.GONE);
			loadingAnimation.stop();
			paginationLayout.setVisibility(View.GONE);
		}
		else
		{
			swipeRefresh.setRefreshing(false);
			// Dropping the adapter on a swipe refresh means getAdapter() below returns null: the
			// merge starts from an empty list and a fresh adapter replaces the old contents.
			gridView.setAdapter(null);
		}

		if (result.getError() != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getString(R.string.error_network));
			builder.setTitle(activity.getString(R.string.error_network_title));
			builder.setPositiveButton(activity.getString(R.string.ok), null);
			builder.setCancelable(true);
			builder.create().show();
		}
		else
		{
			gridView.setVisibility(View.VISIBLE);
			final AkaskhooneAdapter adapter = (AkaskhooneAdapter)gridView.getAdapter();

			ArrayList<HashMap<String, String>> itemSources = new ArrayList<HashMap<String,String>>();
			ArrayList sourceIds = new ArrayList();

			// With no adapter, or an empty one, the merge starts from empty lists, so every
			// fetched item is kept.
			if (adapter != null && adapter.getCount() > 0)
			{
				itemSources = adapter.getItems();
				sourceIds = adapter.getIds();
			}

			// Keeps fetched items whose ids are not already shown, plus any item with id -200. For
			// example, shown ids [5, 7] and fetched ids [7, 9] add only item 9.
			ArrayList newItems = NewsListTask.mergeNewItems(itemSources, ((ArrayList<HashMap<String, String>>)result.getValue()), sourceIds, NewsListTask.extractIds((ArrayList<HashMap<String, String>>)result.getValue()));

			// Only a newly built adapter receives the merged list; an existing adapter is just
			// told to refresh.
			if (adapter == null )
			{
				this.adapter = new AkaskhooneAdapter(activity, newItems);
				
				// When the photo-loading preference is off, the adapter is built but never
				// attached, and a long warning toast is shown instead.
				if(preferLoadPhoto)
				{
					if(this.adapter.getCount() == 0 )
					{
						Toast.makeText(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.NoNews), Toast.LENGTH_SHORT).show();
					}
					
					gridView.setAdapter(this.adapter);
				}
				else
				{
					Toast.makeText(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.AkaskhooneWarning), Toast.LENGTH_LONG).show();
				}
			}
			else {
				adapter.notifyDataSetChanged();
			}

			// Only results that are not flagged clear the activity's loading state.
			if (!result.isFlagged())
				activity.setLoading(false);
			
			// startTime held the onPreExecute timestamp; from here it holds the elapsed
			// milliseconds, sent with the page index as the timing label.
			startTime = System.currentTimeMillis() - startTime;
			AnalyticsTracker.trackTiming((Context) activity, activity.getString(R.string.ga_loading_speed), startTime, index);
		}
	}

	@Override
	protected final void onPreExecute()
	{
		startTime = System.currentTimeMillis();

		if (swipeRefresh == null)
		{
			// Looked up here rather than in the constructor, and only when no swipe layout is
			// used, which is the only case onPostExecute touches it.
			progressLayout = (LinearLayout) activity.findViewById(R.id.progress);
			
			// Index "0" is the first page and shows the full progress view; later pages show the
			// smaller pagination view. A non-numeric index throws here.
			if (Integer.parseInt(index) == 0)
				progressLayout.setVisibility(View.VISIBLE);
			else
				paginationLayout.setVisibility(View.VISIBLE);

			paginationImage.setBackgroundResource(R.drawable.pagination_loading);
			loadingAnimation = (AnimationDrawable)paginationImage.getBackground();
			loadingAnimation.start();
		}
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return this.fetchNews();
	}

}
