/*
 * Lists saved bookmarks from BookmarkStore, selected by the integer "Category" extra, in a list
 * whose rows can be swiped away with undo and dragged. bookmarks and bookmarkIds stay
 * index-aligned, as do filteredBookmarks and filteredIds during a search, and collectIds rebuilds
 * the ids after each load. The full list is shown through a stack of adapters: NewsListAdapter4,
 * wrapped in an undo adapter, wrapped in a fade-in adapter bound to the list. Search swaps in a
 * bare NewsListAdapter4 over the matches with swiping off, and Back from the search panel restores
 * the full stack. The activity listens on the EventBus while started to show or hide the audio
 * player.
 */
package com.talnenix.varzeshonline.activities;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.NewsListAdapter4;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.BookmarkStore;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.services.AudioService;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkActivity extends FragmentActivity {

    SwipeRefreshLayout swipeRefresh;
	NewsListAdapter4 adapter;
	DynamicListView listView;

	private ImageButton refreshButton;
	private ImageButton backButton;
	private ImageButton searchButton;

	private ImageButton searchSubmitButton;

	/**
	 * Each row is a map read by key; searchBookmarks expects "title", "body" and "Category" as
	 * strings, and collectIds reads "id".
	 */
	ArrayList<HashMap<String, Object>> bookmarks;
	ArrayList<Object> bookmarkIds;
	ArrayList<HashMap<String, Object>> filteredBookmarks;
	ArrayList<Object> filteredIds;
	LinearLayout searchLayout;
	RelativeLayout actionBarLayout;
	EditText searchText;

    private com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter itemAnimator;

    private View audioContainer;

	DisplayMetrics displayMetrics;
	/**
	 * -2 is the value when there is no extra. It matches none of the special cases, so it selects
	 * BookmarkStore.getOthers().
	 */
	int category = -2;
	final Typeface typeface = FontProvider.getTypeface();

	/**
	 * translationYBy is relative, so slideOut by h followed by slideIn by h puts the view back
	 * where it was; both animations take 500 ms.
	 */
	public static void slideOut(View v, int offset) {
		v.animate().translationYBy(-offset)
				.alpha(0f).setDuration(500)

				.setInterpolator(new DecelerateInterpolator()).start();
	}

	/**
	 * An empty query only shows a warning toast. Otherwise, by Java precedence (&& before ||), a
	 * row matches in three ways: its title contains the query and neither excluded phrase; its
	 * Category is "31" or "1000000" and its body contains the query; or its title contains the
	 * yeh-swapped query and neither excluded phrase.
	 */
	final void searchBookmarks() {
		final String query = this.searchText.getText().toString();
		if (query.length() > 0) {
			// Results from an earlier search are dropped before matching again.
			this.filteredBookmarks.clear();
			this.filteredIds.clear();
			for (int i = 0; i < this.bookmarks.size(); i++) {
				final String title = (String) this.bookmarks.get(i).get("title");
				final String body = (String) this.bookmarks.get(i).get("body");
				// The query is also tried with the Arabic yeh in place of the Persian yeh
				if (title.contains(query)
						&& !title.contains("\u0634\u06a9\u0631\u0633\u062a\u0627\u0646")
						&& !title.contains("\u062d\u0631\u0641 \u0645\u0631\u062f\u0645")
						|| (((String) this.bookmarks.get(i).get("Category")).contentEquals("31")
						|| ((String) this.bookmarks.get(i).get("Category")).contentEquals("1000000"))
						&& (body.contains(query) || body.contains(query.replaceAll("\u06cc", "\u064a")))
						|| title.contains(query.replaceAll("\u06cc", "\u064a"))
						&& !title.contains("\u0634\u06a9\u0631\u0633\u062a\u0627\u0646")
						&& !title.contains("\u062d\u0631\u0641 \u0645\u0631\u062f\u0645")) {
					final HashMap<String, Object> bookmark = this.bookmarks.get(i);
					this.filteredBookmarks.add(bookmark);
					// The id is added at the same moment as the row, keeping the two filtered
					// lists aligned.
					this.filteredIds.add(this.bookmarkIds.get(i));
				}
			}
			// The list is emptied first, so a search with no matches leaves it empty rather than
			// showing stale rows.
			this.listView.setAdapter(null);
			if (this.filteredIds.size() > 0) {
				this.adapter = new NewsListAdapter4(this, this.filteredBookmarks,
						this.displayMetrics);
				this.listView.setAdapter(this.adapter);
				// Search results get no undo wrapper, and swipe-to-dismiss is turned off while
				// they are shown.
				this.listView.disableSwipeToDismiss();
			}
		} else
			Toast.makeText(
					this.getApplicationContext(),
					this.getApplicationContext().getResources()
							.getString(R.string.searchwarning),
					Toast.LENGTH_LONG).show();
	}

	/**
	 * Reverses slideOut: moves the view down by offset and fades it back to full opacity over 500
	 * ms.
	 */
	public static void slideIn(View v, int offset) {
		v.animate().translationYBy(offset).alpha(1f).setDuration(500)

		.setInterpolator(new DecelerateInterpolator()).start();
	}

	/**
	 * Builds a new list with one id per bookmark, in the same order as bookmarks.
	 */
	final void collectIds() {
		this.bookmarkIds = new ArrayList<>();
		for (int i = 0; i < this.bookmarks.size(); i++)
			this.bookmarkIds.add((this.bookmarks.get(i)).get("id"));
	}

	/**
	 * Uses the same category selection as onCreate; the two branch chains must change together.
	 * This path wraps the adapter in a SimpleSwipeUndoAdapter, so itemAnimator still refers to the
	 * TimedUndoAdapter created in onCreate.
	 */
	final void reloadBookmarks() {
		this.listView.setAdapter(null);
		this.bookmarks.clear();
		if (this.category == 0)
			this.bookmarks = BookmarkStore.getAll();
		else if (this.category == -1)
			this.bookmarks = BookmarkStore.getWithoutCategory();
		else if (this.category == 220
				|| this.category == this.getResources().getInteger(
				R.integer.category_multimedia))
			this.bookmarks = BookmarkStore.getByCategory(this.category);
		else
			this.bookmarks = BookmarkStore.getOthers();
		this.bookmarkIds.clear();
		this.collectIds();
		this.adapter = new NewsListAdapter4(this, this.bookmarks,
				this.displayMetrics);

		final com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter ani =
				new com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter(
						this.adapter, this, new BookmarkDismissCallback(this, this.adapter));

		final com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter aninApp =
				new com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter(
						ani);
		aninApp.setAbsListView(this.listView);
		assert aninApp.getViewAnimator() != null;
		// Rows begin fading in 300 ms after the list is bound.
		aninApp.getViewAnimator().setInitialDelayMillis(300);

		this.listView.setAdapter(aninApp);
	}

	@Override
	public void onBackPressed() {
		// The TimedUndoAdapter from onCreate gets its default timeout back on every Back press,
		// whether or not the search panel is open.
		this.itemAnimator.setTimeoutMs(com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter.DEFAULT_TIMEOUT_MS);

		// With the search panel open, Back closes the panel and restores the full list instead of
		// leaving. The slide animation runs only on API 12 and above; older versions just show the
		// action bar again.
		if (this.searchLayout != null
				&& this.searchLayout.getVisibility() == View.VISIBLE) {

			this.searchText.setText("");
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1)
				BookmarkActivity.slideOut(this.searchLayout, this.actionBarLayout.getHeight());
			else {
				this.actionBarLayout.setVisibility(View.VISIBLE);
			}
			// Posted 450 ms later, which falls inside the 500 ms slide.
			this.searchLayout.postDelayed(new BookmarkHideTask(this), 450);

			this.listView.setAdapter(null);

			// Rebuilt from bookmarks, the unfiltered list, so the search results are discarded.
			this.adapter = new NewsListAdapter4(this, this.bookmarks,
                    this.displayMetrics);

            final com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter ani =
                    new com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter(
                            this.adapter, this, new BookmarkDismissCallback(this, this.adapter));

            final com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter aninApp =
                    new com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter(
                            ani);
			aninApp.setAbsListView(this.listView);
			assert aninApp.getViewAnimator() != null;
			aninApp.getViewAnimator().setInitialDelayMillis(300);

			this.listView.setAdapter(aninApp);
			// Turns swiping back on, since searchBookmarks disabled it.
			this.listView.enableSimpleSwipeUndo();

		} else
			super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.book_mark_list);

        if (AudioService.running) {

            de.greenrobot.event.EventBus.getDefault().post(
                    new ViewState((short) 0));
        }

        this.listView = (DynamicListView) this.findViewById(R.id.list_bookmark);
        this.refreshButton = (ImageButton) this.findViewById(R.id.refresh);
		this.searchButton = (ImageButton) this.findViewById(R.id.search);

		this.backButton = (ImageButton) this.findViewById(R.id.backbtn);

		this.searchLayout = (LinearLayout) this
				.findViewById(R.id.layout_search_text);
        this.actionBarLayout = (RelativeLayout) this.findViewById(R.id.action_bar);

		this.searchText = (EditText) this.findViewById(R.id.searchtext);

        this.searchText.setTypeface(this.typeface);

		this.searchSubmitButton = (ImageButton) this.findViewById(R.id.searchbtn);

		this.swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        this.swipeRefresh.setColorSchemeResources(R.color.Orange, R.color.Green,
                R.color.Blue);

        this.audioContainer = this.findViewById(R.id.audio_container);

        this.swipeRefresh.setOnRefreshListener(new BookmarkRefreshListener(this));

		NewsHelper.setTransparentStatusBar(this);

		this.displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(this.displayMetrics);

		// Read only when the intent has extras; otherwise category stays -2.
		if (this.getIntent().getExtras() != null)
			this.category = this.getIntent().getExtras().getInt("Category", -2);

		// Same selection as reloadBookmarks, e.g. 0 loads every bookmark and -1 loads those
		// without a category.
		if (this.category == 0)
			this.bookmarks = BookmarkStore.getAll();
		else if (this.category == -1)
			this.bookmarks = BookmarkStore.getWithoutCategory();
		else if (this.category == 220
                || this.category == this.getResources().getInteger(
                R.integer.category_multimedia))
			this.bookmarks = BookmarkStore.getByCategory(this.category);
		else
			this.bookmarks = BookmarkStore.getOthers();

		// An empty result only shows a toast; the adapters are still built over the empty list.
		if (this.bookmarks.size() == 0)
			Toast.makeText(
                    this.getApplicationContext(),
                    this.getApplicationContext().getResources()
							.getString(R.string.bookmark_no_news),
                    Toast.LENGTH_LONG).show();
		// The filtered lists are created here so that searchBookmarks can clear them on its first
		// run.
		this.filteredIds = new ArrayList<>();
		this.filteredBookmarks = new ArrayList<>();
		// Must follow the bookmarks query above, since it reads that list.
		this.collectIds();
		this.adapter = new NewsListAdapter4(this, this.bookmarks,
                this.displayMetrics);

        // Kept in a field because onBackPressed calls itemAnimator.setTimeoutMs(). The reload and back paths
        // wrap the adapter in a different type.
        this.itemAnimator = new com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter(this.adapter, this,
                new BookmarkDismissCallback(this, this.adapter));

        final com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter aninApp =
            new com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter(
                    this.itemAnimator);
		aninApp.setAbsListView(this.listView);
		assert aninApp.getViewAnimator() != null;
        aninApp.getViewAnimator().setInitialDelayMillis(300);

        this.listView.setAdapter(aninApp);
        // A row can be dragged only by its view with id list_image.
        this.listView.setDraggableManager(new com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager(R.id.list_image));
        this.listView.enableSimpleSwipeUndo();

        this.listView.setOnItemClickListener(new BookmarkItemClickListener(this, (byte)0));
        this.refreshButton.setOnClickListener(new BookmarkRefreshClickListener(this, (byte)0));
        this.backButton.setOnClickListener(new BookmarkBackClickListener(this, (byte)0));
        this.searchButton.setOnClickListener(new BookmarkPanelToggleListener(this, (byte)0));
        this.searchSubmitButton.setOnClickListener(new BookmarkSearchClickListener(this, (byte)0));
        this.searchText.setOnEditorActionListener(new BookmarkSearchListener(this));

	}

	/**
	 * Same player handling as in the category list: state 1 shows the player while audio runs, and
	 * version 0 hides the container.
	 */
	public void onEvent(ViewState event) {
		try {
			if (event.getState() == 1) {

                if (AudioService.running) {

                    if (this.audioContainer != null) {
                        this.audioContainer.setVisibility(View.VISIBLE);
                    }
                    NewsHelper.showAudioPlayer(event, this);
                }

            }

            if (event.getVersion() == 0) {

                if (this.audioContainer != null)
                    this.audioContainer.setVisibility(View.GONE);
            }
        } catch (final Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	protected void onResume() {
		// Refreshes whichever NewsListAdapter4 is current, either the full list or the search
		// results, before resuming.
		this.adapter.notifyDataSetChanged();
		super.onResume();
        if (AudioService.running)
            de.greenrobot.event.EventBus.getDefault().post(
                    new ViewState((short) 0));
        else
            de.greenrobot.event.EventBus.getDefault().post(
                    new ViewState("hide",
						(byte) 0));
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			/* Google Analytics */
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this)
					.reportActivityStart(this);

        AnalyticsTracker.trackScreen(this, this.getString(R.string.ga_bookmark));
        // Registered in onStart and unregistered in onStop, so ViewState events reach this
        // activity only while it is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			/* Google Analytics */
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

}
