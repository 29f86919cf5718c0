/*
 * Fetches one page of news for a list from the news-list service, saves each item locally, inserts
 * ads at their server-given positions, and shows the result in a ParallaxListView. onPreExecute
 * records the start time and shows a first-page or pagination indicator, pausing image loading
 * while a later page loads. doInBackground builds the query from code, index, filter, sort,
 * polarized, special-case and resource values; any failure falls back to stored news for the first
 * page. onPostExecute resumes image loading, merges new items into the existing adapter by id, or
 * builds one chosen by listType, then logs the timing and either hides the activity's progress or
 * posts an event. The static helpers extractIds and mergeNewItems are also used by
 * AkaskhooneListTask.
 */
package com.talnenix.varzeshonline.newsloader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.CoreActivity;
import com.talnenix.varzeshonline.adapters.BaseListAdapter;
import com.talnenix.varzeshonline.adapters.CommentListAdapter;
import com.talnenix.varzeshonline.adapters.NewsListAdapter;
import com.talnenix.varzeshonline.adapters.NewsListAdapter3;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.assistance.ParallaxListView;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.NewsMapper;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.tasks.AsyncResult;
import com.talnenix.varzeshonline.tasks.SubjectListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NewsListTask extends AsyncTask
{

	private final ParallaxListView listView;
	private final LinearLayout paginationLayout;
	private final ImageView paginationImage;
	private final LinearLayout progressLayout;

	private CoreActivity activity;
	private String code;
	private String index;
	private int filter = 0;
	private String sort;
	private String polarized;
	private String listType;
	private DisplayMetrics displayMetrics;
	private AnimationDrawable loadingAnimation;
	/**
	 * Must be non-null because fetchNews reads its length; an empty string sends "&resource=" with
	 * no value.
	 */
	private String resource;
	private long startTime;
	private SwipeRefreshLayout swipeRefresh = null;
	
	/**
	 * The special-case number kept as text, sent as the specialcase query value.
	 */
	String specialCase;

	public NewsListTask(CoreActivity activity, ParallaxListView listView, LinearLayout paginationLayout, LinearLayout progressLayout, ImageView paginationImage,
						String code, String index, int filter, int sort, int polarized, int speClaCase, String listType,
						DisplayMetrics displayMetrics, SwipeRefreshLayout swipeRefresh, String resource) {
		this.activity = activity;
		this.code = code;
		this.listView = listView;
		this.index = index;
		this.filter = filter;
		this.sort = String.valueOf(sort);
		this.polarized = String.valueOf(polarized);
		this.specialCase = String.valueOf(speClaCase);
		this.paginationLayout = paginationLayout;
		this.paginationImage = paginationImage;
		this.progressLayout = progressLayout;
		this.listType = listType;
		this.displayMetrics = displayMetrics;
		this.swipeRefresh = swipeRefresh;
		this.resource = resource;
	}
	
	public NewsListTask(CoreActivity activity, ParallaxListView listView, LinearLayout paginationLayout, LinearLayout progressLayout, ImageView paginationImage,
			String code, String index, int filter, int sort, int polarized, int speClaCase, String listType,
			DisplayMetrics displayMetrics, String resource) {
		this.activity = activity;
		this.code = code;
		this.listView = listView;
		this.index = index;
		this.filter = filter;
		this.sort = String.valueOf(sort);
		this.polarized = String.valueOf(polarized);
		this.specialCase = String.valueOf(speClaCase);
		this.paginationLayout = paginationLayout;
		this.paginationImage = paginationImage;
		this.listType = listType;
		this.displayMetrics = displayMetrics;
		this.progressLayout = progressLayout;
		this.resource = resource;
	}

	@SuppressWarnings("ConstantConditions")
	private AsyncResult fetchNews() 
	{
		try {
			SharedPreferences preferences = activity.getSharedPreferences("com.talnenix.latestnews", activity.MODE_PRIVATE);
			String preference_cachenum = preferences.getString("preference_cachenum", "10");

			// The resource parameter is always sent; for example resource "12" gives
			// "&resource=12" and "" gives "&resource=".
			String resorcWhere = "&resource=";
			if (resource.length() > 0)
				resorcWhere = resorcWhere + resource;
			String url;

			// havebody defaults to true, so "&havebody=yes" is added unless the preference was
			// stored as false; both branches also send ads=1.
			if (preferences.getBoolean("havebody", true) == false)
			{				
				url = XmlItemParser
						.fetchText(activity.getString(R.string.newslist_url)
								+ "code=" + code
								+ "&index=" + index
								+ "&filter=" + String.valueOf(filter)
								+ "&top=" + preference_cachenum
								+ "&sort=" + sort
								+ "&polarized=" + polarized
								+ "&specialcase=" + specialCase
								+ "&ads=1"
								+ resorcWhere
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
								+ "&polarized=" + polarized
								+ "&specialcase=" + specialCase
								+ "&havebody=yes"
								+ "&ads=1"
								+ resorcWhere
								);
			}


			XmlItemParser parser = new XmlItemParser(url, "News");
			parser.parse();

			for (HashMap item : (ArrayList<HashMap>) parser.getItems())
				NewsMapper.newsFromMap(code, item, index).save();

			// Ads are read from the same response text after the news items were saved, so ads are
			// never written to local storage.
			ArrayList adsItems = parseAds(url);
			if (adsItems != null)
				for (Object i : adsItems) {
					HashMap adsItem = (HashMap) i;
					// PositionInPage must be a numeric string. Each ad is inserted at its index in
					// the already-growing list, so later ads see positions shifted by earlier
					// insertions; an index beyond the list size throws and sends the whole fetch
					// into the offline path below.
					int pos = Integer.parseInt((String) adsItem.get("PositionInPage"));

					// ads are marked with id -200 so they are never filtered out as duplicates
					adsItem.put("bid", adsItem.get("ID"));
					adsItem.put("id", String.valueOf(-200));

					parser.getItems().add(pos, adsItem);
				}

			// Holds news and ads in one list, in display order.
			AsyncResult i = new AsyncResult(parser.getItems());
			return i;
		} catch (Exception th)
		{
			// offline: fall back to the locally stored news
			ArrayList<HashMap<String, String>> items = new ArrayList<>();

			HashMap<String, String> map;
			NewsItem item = new NewsItem();
			List<NewsItem> events = new ArrayList<>();
			// code and index must be numeric strings. Stored news is read for the first page only,
			// so a later page that fails or lies past the end gets an empty list and ends the
			// paging.
			switch (Integer.parseInt(code))
			{
				// Each listed code reads its own stored query; any other code is treated as a
				// subject id. Only index 0 reads anything, so pages after the first come back
				// empty.
				case -1:
					if (Integer.parseInt(index) == 0)
						events = NewsItem.getNonCategoryNews();
					break;

				case 220:
					if (Integer.parseInt(index) == 0)
						events = NewsItem.getDastchinNews();
					break;

				case 0:
					if (Integer.parseInt(index) == 0)
						events = NewsItem.getBreakingNews();
					break;

				case 43:
					if (Integer.parseInt(index) == 0)
						events = NewsItem.getMediaNews();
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

	/**
	 * Returns null when the extracted ad section is two characters or shorter, or when it fails to
	 * parse; the caller treats null as no ads.
	 */
	private static ArrayList parseAds(String content)
	{
		String extracteAds = SubjectListLoader.extractAdvertisement(content);
		// An extracted section of length 0 to 2 counts as empty, so no parser is created for it.
		if (extracteAds.length() > 2) {
			XmlItemParser parser = new XmlItemParser(extracteAds, "Ads");
			try {
				parser.parse();
				return parser.getItems();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected final void onCancelled()
	{
		// Undoes the pause from onPreExecute so a cancelled pagination load doesn't leave image
		// loading stopped.
		ImageLoader.getInstance().resume();

		if (swipeRefresh == null)
		{
			progressLayout.setVisibility(View.GONE);
			loadingAnimation.stop();
			paginationLayout.setVisibility(View.GONE);
		}
		activity.setProgressVisible(false);

		this.cancel(true);
	}

	@Override
	protected final void onPostExecute(Object o)
	{
		AsyncResult result = (AsyncResult)o;
		try {
			ImageLoader.getInstance().resume();

			if (swipeRefresh == null )
			{
				progressLayout.setVisibility(View.GONE);
				loadingAnimation.stop();
				paginationLayout.setVisibility(View.GONE);
			}
			else
			{
				swipeRefresh.setRefreshing(false);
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
				BaseListAdapter adapter;
				try
				{
					// A list without header views hands back the list adapter directly; with
					// headers it returns a HeaderViewListAdapter, the cast throws, and the catch
					// unwraps the real adapter.
					adapter = (BaseListAdapter)listView.getAdapter();
				}
				catch (Exception e)
				{
					adapter = ((BaseListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter());
				}

				ArrayList<HashMap<String, String>> itemSources = new ArrayList<>();
				ArrayList<Integer> sourceIds = new ArrayList<>();

				if (adapter != null && adapter.getCount() > 0)
				{
					itemSources = adapter.getItems();
					sourceIds = adapter.getItemIds();
				}

				// Fetched items are appended to the adapter's current items only if their id is
				// new, or if they are ads marked with id -200.
				ArrayList newItems = NewsListTask.mergeNewItems(itemSources, ((ArrayList<HashMap<String, String>>)result.getValue()), sourceIds, NewsListTask.extractIds((ArrayList<HashMap<String, String>>)result.getValue()));

				if (adapter == null)
				{
					
					// listType selects the adapter: "news" gives NewsListAdapter,
					// "selection_allnews" gives NewsListAdapter3 (code must then fit in a short),
					// and anything else gives CommentListAdapter. Each is told whether the list
					// has header views.
					if ("news".equals(listType))
						adapter = new NewsListAdapter(activity, newItems, displayMetrics, false, Integer.parseInt(code), listView.getHeaderViewsCount() == 0 ? false : true,true);
					
					else if ("selection_allnews".equals(listType))
						adapter = new NewsListAdapter3(activity, newItems, displayMetrics, Short.parseShort(code), listView.getHeaderViewsCount() == 0 ? false : true,true);
					else
						adapter = new CommentListAdapter(activity, newItems, displayMetrics, false, listView.getHeaderViewsCount() == 0 ? false : true);
					
					// An empty first load still attaches the adapter after showing the no-news
					// toast.
					if(adapter.getCount() == 0 )
					{
						Toast.makeText(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.NoNews), Toast.LENGTH_SHORT).show();
					}

					listView.setAdapter(adapter);
				}
				else {
					adapter.notifyDataSetChanged();
				}
			}
			// startTime switches from the onPreExecute timestamp to the elapsed milliseconds,
			// tracked with the page index as label.
			startTime = System.currentTimeMillis() - startTime;
			AnalyticsTracker.trackTiming((Context) activity, activity.getString(R.string.ga_loading_speed), startTime, index);

			// A result that is not flagged hides the activity's progress; a flagged one instead
			// posts an IntHolder(222) on the default EventBus.
			if (!result.isFlagged())
				activity.setProgressVisible(false);
			else
				de.greenrobot.event.EventBus.getDefault().post(new IntHolder(222));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failure anywhere in the display step still posts the 222 event for flagged
			// results, as the success path does.
			if (result.isFlagged())
				de.greenrobot.event.EventBus.getDefault().post(new IntHolder(222));
		}
	}

	@Override
	protected final void onPreExecute()
	{
		try
		{
			startTime = System.currentTimeMillis();

			if (swipeRefresh == null)
			{
				// Index must parse as an integer; "0" shows the full progress layout, and other
				// pages pause ImageLoader and show the pagination bar.
				if (Integer.parseInt(index) == 0)
					progressLayout.setVisibility(View.VISIBLE);
				else {
					// Resumed in onPostExecute or onCancelled.
					ImageLoader.getInstance().pause();
					paginationLayout.setVisibility(View.VISIBLE);
				}

				paginationImage.setBackgroundResource(R.drawable.pagination_loading);
				loadingAnimation = (AnimationDrawable)paginationImage.getBackground();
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
		return this.fetchNews();
	}

	/**
	 * Every map must have an "id" that parses as an integer, or this throws; the ids come back in
	 * the same order as the maps.
	 */
	public static ArrayList extractIds(ArrayList<HashMap<String, String>> news)
	{
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (HashMap<String, String> i : news)
		{
			int id = Integer.parseInt(i.get("id"));
			ids.add(id);
		}
		return ids;
	}

	// appends the new items whose ids are not already present; ads (id -200) are always added
	public static ArrayList mergeNewItems(ArrayList<HashMap<String, String>> sources, ArrayList<HashMap<String, String>> newItems, ArrayList<Integer> sourceIds, ArrayList<Integer> targetIds)
	{
		// i walks newItems in step with targetIds, so targetIds must list the ids of newItems in
		// the same order, as extractIds produces them. sources is modified in place and returned;
		// for example sources ids [5], target ids [5, -200, 6] append the ad and item 6.
		int i = 0;
		for (Integer idI : targetIds)
		{
			int id = idI.intValue();

			if (id == -200)
				sources.add(newItems.get(i));

			else if (!sourceIds.contains(id))
				sources.add(newItems.get(i));

			i++;
		}
		return sources;
	}
}
