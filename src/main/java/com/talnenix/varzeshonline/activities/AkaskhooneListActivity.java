/*
 * Shows one category's items in a staggered grid, filled by AkaskhooneListTask from the "key" and
 * "title" extras of the starting intent. The fields loading, pageIndex, pendingPage and searchMode
 * are package-visible, and this activity is handed to its scroll, refresh, drawer and click
 * listener classes. While searchMode is set, Back reloads page zero of the plain category instead
 * of leaving. Between onStart and onStop the activity is registered on the EventBus, and ViewState
 * events show or hide the audio player container. A finished profile login, signalled by an
 * IntHolder event through a static flag, rebuilds the drawer and restarts the activity.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.AkaskhooneAdapter;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.DrawerToggleClickListener;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.newsloader.AkaskhooneListTask;
import com.talnenix.varzeshonline.services.AudioService;

import java.util.ArrayList;
import java.util.HashMap;

public class AkaskhooneListActivity extends FragmentActivity {

    private RelativeLayout actionBar;

	SwipeRefreshLayout swipeRefresh;
    AkaskhooneListTask loadTask;
    StaggeredGridView gridView;
    AkaskhooneListActivity activity;
    boolean searchMode;
    /**
     * pageIndex is post-incremented each time it is passed to a task, so a task built at 0
     * requests page "0" and leaves pageIndex at 1 for the next request.
     */
    int offset = 0, pageIndex;

    /**
     * Set to true before each task is started; other classes clear it through setLoading.
     */
    boolean loading = false;
    int pendingPage = 0;

	ImageButton optionsButton;
	ImageButton contactButton;
	ImageButton bookmarkButton;

    ImageButton searchButton;

    String categoryKey;

    private View audioContainer;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Instance state is not saved.
	}

	private ListView slideMenuList;
	DrawerLayout drawerLayout;
	private boolean ready = false;

    @Override
	public void onBackPressed() {
        // Back in search mode stays on screen: the grid is emptied and hidden, paging restarts,
        // and searchMode is cleared first so that the next Back leaves the activity.
        if (this.searchMode) {

            this.searchMode = false;
            this.loading = true;
            this.pageIndex = 0;
            this.pendingPage = 0;
            this.gridView.setAdapter(null);
            this.gridView.setVisibility(View.INVISIBLE);

            // Cancel the running task so that it can't deliver an old page into the emptied grid.
            if (this.loadTask != null)
                this.loadTask.cancel(true);
            // pageIndex was just set to 0, so this requests page "0" and leaves pageIndex at 1.
            this.loadTask = new AkaskhooneListTask(activity, gridView,
                    this.categoryKey, String.valueOf(pageIndex++), 0, 0);
            this.loadTask.execute();

        } else {
            super.onBackPressed();
            // Stop any page still loading, since the activity is going away.
            if (this.loadTask != null)
                this.loadTask.cancel(true);
            this.finish();
        }
	}

    TextView title;

	public void onEvent(ViewState event) {
		try {
			// State 1 shows the player only while AudioService runs; the container may be absent
			// from the layout, hence the null checks.
			if (event.getState() == 1) {

                if (AudioService.running) {

                    if (this.audioContainer != null) {
                        this.audioContainer.setVisibility(View.VISIBLE);
                    }
                    NewsHelper.showAudioPlayer(event, this);
                }

            }

            // Version 0 hides the container. Both checks run on every event, so an event that
            // matches both is shown and then hidden.
            if (event.getVersion() == 0) {

                if (this.audioContainer != null)
                    this.audioContainer.setVisibility(View.GONE);
            }
        } catch (final Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ready = false;

        this.searchMode = false;

		this.setContentView(R.layout.akaskhoone);
        this.optionsButton = (ImageButton) this.findViewById(R.id.options);
        this.contactButton = (ImageButton) this.findViewById(R.id.contactus);
        this.bookmarkButton = (ImageButton) this.findViewById(R.id.bookmark);

        this.title = (TextView) this.findViewById(R.id.title);
        this.searchButton = (ImageButton) this.findViewById(R.id.search);

        this.gridView = (StaggeredGridView) this.findViewById(R.id.grid_view);
        this.audioContainer = this.findViewById(R.id.audio_container);

        // The activity registers on the EventBus only in onStart, so this event reaches the other
        // subscribers only, not this activity.
        if (AudioService.running) {
            de.greenrobot.event.EventBus.getDefault().post(
                    new ViewState((short) 0));
        }

		// The intent must carry extras: getExtras() is dereferenced without a check.
		final Bundle bundle = this.getIntent().getExtras();
        this.categoryKey = bundle.getString("key");
        String titleStr = bundle.getString("title");

		NewsHelper.setTransparentStatusBar(this);

        this.title.setTypeface(FontProvider.getTypeface());
        this.title.setText(titleStr);

        this.activity = this;
        this.loading = true;

        if (this.loadTask != null)
            this.loadTask.cancel(true);
        // First page request; pageIndex starts at 0, so this asks for page "0".
        this.loadTask = new AkaskhooneListTask(activity, gridView,
                this.categoryKey, String.valueOf(pageIndex++), 0, 0);
        this.loadTask.execute();

        this.gridView.setOnScrollListener(new PaginationScrollListener(this));

        this.actionBar = (RelativeLayout) this.findViewById(R.id.action_bar);

        final ImageButton backButton = (ImageButton) this.findViewById(R.id.backbtn);

        backButton.setOnClickListener(new AkaskhooneBackClickListener(this));

		this.swipeRefresh = (SwipeRefreshLayout) this
				.findViewById(R.id.swipe_container);
		this.swipeRefresh.setColorSchemeResources(R.color.Orange, R.color.Green,
				R.color.Blue);

		this.swipeRefresh.setOnRefreshListener(new RefreshListener(this));

		this.bookmarkButton.setColorFilter(Color.WHITE, Mode.SRC_ATOP);
		this.bookmarkButton.setOnClickListener(new BookmarkClickListener(this));

		this.contactButton.setColorFilter(Color.WHITE, Mode.SRC_ATOP);
		this.contactButton.setOnClickListener(new ContactUsClickListener(this));

		// setupDrawer must run before the options listener below, because it assigns drawerLayout,
		// which DrawerToggleClickListener receives.
		this.setupDrawer();

		this.optionsButton.setColorFilter(Color.WHITE, Mode.SRC_ATOP);
		this.optionsButton.setOnClickListener(new DrawerToggleClickListener(this.drawerLayout));

        this.searchButton.setColorFilter(Color.WHITE, Mode.SRC_ATOP);
        this.searchButton.setOnClickListener(new SearchClickListener2(this));

		this.gridView.setOnItemClickListener(new AkaskhooneItemClickListener(this));

	}

	public void onEvent(IntHolder event) {
		// The drawer is rebuilt from the current profile data, and loginFinished is raised for the
		// next onStart to act on.
		if (event.getValue() == 321) {
			this.setupDrawer();
			ProfileLoginActivity.loginFinished = true;
		}
	}

    @Override
	protected void onResume() {
		super.onResume();

		// On each resume the player is told to show when audio is running, and is otherwise sent a
		// "hide" event.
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
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			/* Google Analytics */
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this)
					.reportActivityStart(this);

        AnalyticsTracker.trackScreen(this, "عکاس خونه");
		super.onStart();
		// After a login the drawer is closed and the activity restarts: recreate() on newer SDKs,
		// otherwise finish and relaunch with the same intent. The flag is then cleared and
		// HomeActivity is marked for refresh.
		if (ProfileLoginActivity.loginFinished) {
			this.drawerLayout.closeDrawer(Gravity.RIGHT);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                this.recreate();
            else {
                final Intent i = this.getIntent();
                this.finish();
                this.startActivity(i);
            }
			ProfileLoginActivity.loginFinished = false;
			HomeActivity.refreshPending = true;
		}
		// Registered last in onStart and unregistered in onStop, so events arrive only while the
		// activity is started.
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

	/**
	 * Entries 0 and 1 are added only when the stored username is non-empty; the other five are
	 * added for everyone. A logged-out user gets [2, 3, 4, 5, 11]. The "username" value must not
	 * be null, since length() is called on it.
	 */
	private void setupDrawer() {
		final ArrayList<Integer> listId = new ArrayList<>();

		this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);

		this.slideMenuList = (ListView) this.findViewById(R.id.list_slidermenu);

		final HashMap<String, String> profile = ProfileUtils
				.getProfileData(this);
		boolean authorized = false;
		if (profile.get("username").length() > 0) {
			authorized = true;
			listId.add(0);
			listId.add(1);
		}

		listId.add(2);
		listId.add(3);
		listId.add(4);
		listId.add(5);
		listId.add(11);

        NewsHelper.setupNavDrawer(this, this.drawerLayout, this.slideMenuList, listId, authorized);
		this.slideMenuList.setOnItemClickListener(new AkaskhooneItemClickListener2(this, authorized));
	}

    /**
     * The whole id list and the tapped position go along so the detail screen can move between
     * items. The category is fixed at "28". NewsDetailActivity opens only when launchStyleActivity
     * returns false.
     */
    public final void openNewsDetail(int position) {

        final Bundle bundle = new Bundle();

        // Requires the grid's adapter to be an AkaskhooneAdapter, which is not the case while it
        // is null after the search-mode reset in onBackPressed.
        final ArrayList<Integer> nids = (ArrayList<Integer>) ((AkaskhooneAdapter) gridView.getAdapter()).getIds();

        bundle.putString("key", String.valueOf(nids.get(position)));
        bundle.putString("category", "28");
        bundle.putIntegerArrayList("keys", nids);
        bundle.putInt("position", position);

        final String id = String.valueOf(nids.get(position));

        if (!NewsListActivity.launchStyleActivity(this, id, "28", nids, position)) {
            final Intent i = new Intent(this, NewsDetailActivity.class);
            i.putExtras(bundle);
            this.startActivity(i);
        }
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Marks a sorted list from the drawer, so Back reloads the plain category list.
     */
    final void addPaging() {
        this.searchMode = true;
    }

    /**
     * Only pageIndex goes back to 0; loading and pendingPage keep their values.
     */
    final void reset() {
        this.pageIndex = 0;
    }

    /**
     * Static entry point, so helper classes can reset paging on a given activity.
     */
    static void resetPaging(AkaskhooneListActivity activity) {
        activity.reset();
    }
}
