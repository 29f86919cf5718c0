/*
 * Lists bookmarked news for one category, read from BookmarkStore into bookmarks, with bookmarkIds
 * kept as a parallel list of each row's "id". The full list is wrapped in TimedUndoAdapter and
 * AlphaInAnimationAdapter so rows can be swiped away with undo, and onCreate, reloadBookmarks and
 * onBackPressed each rebuild that same chain. performSearch swaps in a plain adapter over
 * filteredBookmarks and filteredIds and turns swipe dismiss off; pressing back while the search
 * bar is visible restores the full list and turns swipe undo back on. EventBus delivers ViewState
 * events to onEvent only between onStart and onStop, where they show or hide the audio player
 * area.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.NewsListAdapter;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.BookmarkStore;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.services.AudioService;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkForAllActivity extends FragmentActivity
{
	private View audioContainer;
	DynamicListView listView;
	private ImageButton refreshButton;
	private ImageButton searchButton;
	private ImageButton searchSubmitButton;
	LinearLayout searchLayout;
	RelativeLayout actionBar;
	private ImageButton backButton;
	EditText searchText;
	DisplayMetrics metrics;
	SwipeRefreshLayout swipeRefresh;
	NewsListAdapter bookmarkAdapter;
	TimedUndoAdapter animationAdapter;

	/**
	 * Rows are HashMaps; this class reads their "id" and "title" keys, and the list is replaced,
	 * not edited, on reload.
	 */
	ArrayList bookmarks;

	/**
	 * Index i here must match index i in bookmarks, because performSearch looks up ids by the
	 * bookmark's position.
	 */
	ArrayList bookmarkIds;

	final Typeface typeface = FontProvider.getTypeface();

	/**
	 * Stays -1 when the intent has no extras or no "Category" extra.
	 */
	int category = -1;

	/**
	 * Filled only by performSearch, in step with filteredBookmarks, so both lists share the same
	 * indexes.
	 */
	ArrayList filteredIds;

	ArrayList filteredBookmarks;

	/**
	 * Matches are plain substring checks on each title, so they are case-sensitive and keep the
	 * bookmark order. An empty query only shows a toast and leaves the list as it was. If nothing
	 * matches, the adapter stays null and the list shows no rows.
	 */
	static void performSearch(BookmarkForAllActivity activity)
	{
		String query = activity.searchText.getText().toString();
		if (query.length() > 0)
		{
			// Both filtered lists are cleared together so a second search does not append to the
			// results of the first.
			activity.filteredBookmarks.clear();
			activity.filteredIds.clear();
			for (int i = 0; i < activity.bookmarks.size(); i++)
			{
				// also match with Arabic yeh in place of Persian yeh
				if (((String) ((HashMap) activity.bookmarks.get(i)).get("title")).contains(query)
						|| ((String) ((HashMap) activity.bookmarks.get(i)).get("title"))
						.contains(query.replaceAll("\u06cc", "\u064a")))
				{
					HashMap item = (HashMap) activity.bookmarks.get(i);
					activity.filteredBookmarks.add(item);
					// Relies on bookmarkIds being aligned with bookmarks; if buildIdList has not
					// run since bookmarks last changed, the wrong id is stored.
					activity.filteredIds.add(activity.bookmarkIds.get(i));
				}
			}
			// The old adapter is detached first, so it is gone even when the search finds nothing.
			activity.listView.setAdapter(null);
			if (activity.filteredIds.size() > 0)
			{
				// Results use a bare NewsListAdapter without the undo and alpha-in wrappers, so the
				// filtered list has no dismiss callback.
				activity.bookmarkAdapter = new NewsListAdapter(activity, activity.filteredBookmarks,
						activity.metrics, true, activity.category, false, false);
				activity.listView.setAdapter(activity.bookmarkAdapter);
				// Swiping is turned off here because this bare adapter has no undo wrapper or
				// dismiss callback behind it.
				activity.listView.disableSwipeToDismiss();
			}
		}
		else
			Toast.makeText(activity.getApplicationContext(),
					activity.getApplicationContext().getResources().getString(R.string.searchwarning),
					Toast.LENGTH_LONG).show();
	}

	/**
	 * Creates a new list each call rather than reusing the old one. A row without "id" adds null,
	 * and duplicate ids are kept, so the size always equals bookmarks.size().
	 */
	final void buildIdList()
	{
		bookmarkIds = new ArrayList();

		for (int i = 0; i < bookmarks.size(); i++)
			bookmarkIds.add(((HashMap) bookmarks.get(i)).get("id"));
	}

	/**
	 * Rereads bookmarks from the store and rebuilds the ids and the full adapter chain. Unlike
	 * onBackPressed, it does not call enableSimpleSwipeUndo, so it leaves the list's swipe mode as
	 * it was.
	 */
	static void reloadBookmarks(BookmarkForAllActivity activity)
	{
		// Here category -1 loads BookmarkStore.getWithoutCategory(), while onCreate passes -1 straight to
		// BookmarkStore.getByCategory.
		activity.listView.setAdapter(null);
		if (activity.category == -1)
			activity.bookmarks = BookmarkStore.getWithoutCategory();
		else
			activity.bookmarks = BookmarkStore.getByCategory(activity.category);
		activity.bookmarkIds.clear();
		activity.buildIdList();
		activity.bookmarkAdapter = new NewsListAdapter(activity, activity.bookmarks, activity.metrics, true,
				activity.category, false, false);
		// The dismiss callback gets the same adapter instance that TimedUndoAdapter wraps, so each rebuild
		// creates both together. AlphaInAnimationAdapter is attached to listView before it becomes the adapter.
		activity.animationAdapter = new TimedUndoAdapter(activity.bookmarkAdapter, activity,
				new BookmarkForAllDismissCallback(activity, activity.bookmarkAdapter));
		AlphaInAnimationAdapter animationAdapter2 = new AlphaInAnimationAdapter(activity.animationAdapter);
		// The list view is given to the animation adapter before its view animator is read, and
		// the first rows are delayed 300 ms before they fade in.
		animationAdapter2.setAbsListView(activity.listView);
		assert animationAdapter2.getViewAnimator() != null;
		animationAdapter2.getViewAnimator().setInitialDelayMillis(300);
		activity.listView.setAdapter(animationAdapter2);
	}

	@Override
	public void onBackPressed()
	{
		// While the search bar is visible, back closes the search and restores the full list
		// instead of leaving the screen.
		if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE)
		{
			searchText.setText("");
			// On API 12 and above the search bar slides out by the action bar's height; older
			// devices just make the action bar visible again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
				BookmarkActivity.slideOut(searchLayout, actionBar.getHeight());
			else
				actionBar.setVisibility(View.VISIBLE);
			// BookmarkForAllHideTask runs 450 ms later on searchLayout's message queue.
			searchLayout.postDelayed(new BookmarkForAllHideTask(this), 450);

			listView.setAdapter(null);
			bookmarkAdapter = new NewsListAdapter(BookmarkForAllActivity.this,
					bookmarks, metrics, true, (category == -1 ? -1 : category), false, false);
			animationAdapter = new TimedUndoAdapter(
					bookmarkAdapter, BookmarkForAllActivity.this, new BookmarkForAllDismissCallback(
							BookmarkForAllActivity.this, bookmarkAdapter));
			AlphaInAnimationAdapter animationAdapter2 = new AlphaInAnimationAdapter(animationAdapter);
			animationAdapter2.setAbsListView(listView);
			assert animationAdapter2.getViewAnimator() != null;
			animationAdapter2.getViewAnimator().setInitialDelayMillis(300);
			listView.setAdapter(animationAdapter2);
			// Needed because performSearch turned swipe dismiss off for the filtered list.
			listView.enableSimpleSwipeUndo();
		}
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_mark_list);

		// This activity does not register with EventBus until onStart, so its own onEvent does not
		// receive this post; only other subscribers that are already registered do.
		if(AudioService.running)
			EventBus.getDefault().post(new ViewState((short) 0));

		NewsHelper.setTransparentStatusBar(this);

		listView = (DynamicListView) findViewById(R.id.list_bookmark);
		refreshButton = (ImageButton) findViewById(R.id.refresh);
		searchButton = (ImageButton) findViewById(R.id.search);
		backButton = (ImageButton) findViewById(R.id.backbtn);
		searchLayout = (LinearLayout) findViewById(R.id.layout_search_text);
		actionBar = (RelativeLayout) findViewById(R.id.action_bar);
		searchText = (EditText) findViewById(R.id.searchtext);
		searchText.setTypeface(typeface);
		searchSubmitButton = (ImageButton) findViewById(R.id.searchbtn);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefresh.setColorSchemeResources(R.color.Orange, R.color.Green, R.color.Blue);
		audioContainer = findViewById(R.id.audio_container);

		swipeRefresh.setOnRefreshListener(new BookmarkForAllRefreshListener(this));

		metrics = new DisplayMetrics();
		// The screen metrics filled here are passed to every NewsListAdapter this class builds.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (getIntent().getExtras() != null)
		{
			category = getIntent().getExtras().getInt("Category", -1);
		}

		bookmarks = BookmarkStore.getByCategory(category);
		filteredBookmarks = new ArrayList();
		filteredIds = new ArrayList();

		// Must run after bookmarks is set, because it reads that list.
		buildIdList();

		// An empty result only adds a toast; the empty adapter chain is still attached below.
		if (bookmarks.size() == 0)
			Toast.makeText(getApplicationContext(),
					getApplicationContext().getResources().getString(R.string.bookmark_no_news),
					Toast.LENGTH_LONG).show();

		bookmarkAdapter = new NewsListAdapter(BookmarkForAllActivity.this,
				bookmarks, metrics, true, category, false, false);
		animationAdapter = new TimedUndoAdapter(
				bookmarkAdapter, BookmarkForAllActivity.this, new BookmarkForAllDismissCallback(
						BookmarkForAllActivity.this, bookmarkAdapter));
		AlphaInAnimationAdapter animationAdapter2 = new AlphaInAnimationAdapter(animationAdapter);
		animationAdapter2.setAbsListView(listView);
		assert animationAdapter2.getViewAnimator() != null;
		animationAdapter2.getViewAnimator().setInitialDelayMillis(300);
		listView.setAdapter(animationAdapter2);
		// Rows can be dragged only by the view with id list_image.
		listView.setDraggableManager(new com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager(R.id.list_image));
		listView.enableSimpleSwipeUndo();
		listView.setOnItemClickListener(new BookmarkForAllItemClickListener(this, (byte)0));
		refreshButton.setOnClickListener(new BookmarkForAllRefreshClickListener(this, (byte)0));
		backButton.setOnClickListener(new BookmarkForAllBackClickListener(this, (byte)0));
		searchButton.setOnClickListener(new BookmarkForAllShowClickListener(this, (byte)0));
		searchSubmitButton.setOnClickListener(new BookmarkForAllSearchClickListener(this, (byte)0));
		searchText.setOnEditorActionListener(new BookmarkForAllSearchListener(this));
	}

	/**
	 * The two checks are independent: state 1 shows the container and the player only while
	 * AudioService.running is true, and version 0 hides the container. An event that matches both
	 * is shown and then hidden. Any exception is printed and ignored.
	 */
	public void onEvent(ViewState viewState)
	{
		try
		{
			if(viewState.getState() == 1)
			{
				if(AudioService.running)
				{
					if(audioContainer != null)
						audioContainer.setVisibility(View.VISIBLE);
					NewsHelper.showAudioPlayer(viewState, this);
				}
			}
			if(viewState.getVersion() == 0)
				if(audioContainer != null)
					audioContainer.setVisibility(View.GONE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		// Refreshes whatever adapter is current, including the filtered one if a search was left
		// open.
		bookmarkAdapter.notifyDataSetChanged();
		super.onResume();
		// onStart has already registered this activity, so this post also reaches its own onEvent.
		if(AudioService.running)
			EventBus.getDefault().post(new ViewState((short) 0));
		else
			EventBus.getDefault().post(new ViewState("hide", (byte) 0));
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// /GOOGLE ANALYTICS
	// ////

	@Override
	protected void onStart()
	{
		super.onStart();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
		AnalyticsTracker.trackScreen(this, getString(R.string.ga_bookmark));
		// Paired with EventBus.getDefault().unregister(this) in onStop; keep both in the same lifecycle pair.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);
		EventBus.getDefault().unregister(this);
	}
}
