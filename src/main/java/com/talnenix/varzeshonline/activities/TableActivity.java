/*
 * Shows league tables as tabs over a ViewPager. onCreate starts a fetch of the tables URL and
 * builds the navigation drawer, whose entries depend on whether a profile id is saved. Results
 * arrive as EventBus events, which are delivered only between register in onStart and unregister
 * in onStop. A type-0 result is parsed into league items; a pager adapter and one labelled tab per
 * league are then built, and the pager scrolls after 100 ms. A login finished elsewhere, signalled
 * through a static flag, closes the drawer and rebuilds the screen on the next onStart.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.DrawerToggleClickListener;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.assistance.LeagueItem;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ResultEvent;

import java.util.ArrayList;

import org.json.JSONArray;

public class TableActivity extends FragmentActivity {

	ViewPager pager;
	TableFixturePagerAdapter pagerAdapter;
	TabLayout tabs;
	/**
	 * Taken from a resource in onCreate and read again on every configuration change.
	 */
	int isLeagueSmall;
	View progressView;
	/**
	 * League list from the last type-0 result; each element is a LeagueItem whose name labels a
	 * tab.
	 */
	ArrayList tables;
	private String title = "";
	private DrawerLayout drawerLayout;
	private ListView slideMenuList;

	private void setupDrawer() {
		SharedPreferences prefs = getSharedPreferences(
				"com.talnenix.latestnews", MODE_PRIVATE);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		slideMenuList = (ListView) findViewById(R.id.list_slidermenu);

		boolean IsLoggedIn;

		ArrayList<Integer> menuItems = new ArrayList<Integer>();

		String value = prefs.getString("PID", "");

		// A non-empty PID counts as logged in and puts menu entries 0 and 1 before entry 3;
		// otherwise the menu holds only entry 3.
		if (value.length() > 0) {
			menuItems.add(0);
			menuItems.add(1);
			IsLoggedIn = true;
		} else {
			IsLoggedIn = false;
		}

		menuItems.add(3);
		NewsHelper.setupNavDrawer(this, drawerLayout, slideMenuList,
				menuItems, IsLoggedIn);

		// The click listener gets the same logged-in flag that shaped the menu.
		slideMenuList.setOnItemClickListener(new ProfileMenuItemClickListener(this, IsLoggedIn));
	}

	@Override
	public void onConfigurationChanged(
			Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		try {
			// Posts a data-less ResultEvent of type 10. This activity's own onEvent(ResultEvent)
			// returns at once for it, because only type 666 acts on null data.
			de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(null, 10, null));

			// Shows the progress view again; a type-666 event or a successful table load hides it.
			progressView.setVisibility(View.VISIBLE);
			isLeagueSmall = getResources().getInteger(R.integer.isleaguesmall);
		} catch (Exception ex) {
		}
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.leagueparent);

		NewsHelper.setTransparentStatusBar(this);

		// Requires extras with a title; without extras this throws and onCreate fails.
		title = getIntent().getExtras().getString("title");
		AnalyticsTracker.trackScreen(this, title);

		TextView titleTxt = (TextView) findViewById(R.id.title);
		titleTxt.setText(title);
		ImageButton refreshBtn = (ImageButton) findViewById(R.id.options);

		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (TabLayout) findViewById(R.id.tabs);
		progressView = findViewById(R.id.progress);

		NewsHelper.fetchWithVolley(this, getString(R.string.tablesurl), tabs,
				progressView, 0, "");

		TextView title2 = (TextView) findViewById(R.id.title);
		isLeagueSmall = getResources().getInteger(R.integer.isleaguesmall);

		ImageButton backBtn = (ImageButton) findViewById(R.id.backbtn);
		backBtn.setOnClickListener(new TableCloseListener(this));

		ImageButton shareBtn = (ImageButton) findViewById(R.id.refresh);
		shareBtn.setOnClickListener(new TableShareListener(this));

		setupDrawer();

		// Only when the options button exists do it and the title get drawer toggle listeners.
		if (refreshBtn != null) {
			refreshBtn.setOnClickListener(new DrawerToggleClickListener(
					drawerLayout));
			title2.setOnClickListener(new DrawerToggleClickListener(
					drawerLayout));
		}
	}

	public void onEvent(IntHolder hold) {
		// Value 321 rebuilds the drawer and sets the static flag that onStart checks before
		// restarting the screen.
		if (hold.getValue() == 321) {
			setupDrawer();
			ProfileLoginActivity.loginFinished = true;
		}
	}
	
	@SuppressWarnings("unchecked")
	public void onEvent(ResultEvent result) {

		// Data-less events matter only as type 666, which hides the progress view; all others are
		// ignored.
		if (result.getData() == null) {
			if (result.getType() == 666) {
				progressView.setVisibility(View.GONE);
			}
			return;
		}
		if (result.getType() == 0) {
			JSONArray response = (JSONArray) result.getData();
			tables = NewsHelper.parseLeagueList(response);

			// An empty list leaves the current tabs, pager and progress view unchanged.
			if (tables.size() > 0) {
				if (tabs != null) {
					// Clearing the old tabs and pager views keeps a reload from stacking
					// duplicates.
					tabs.removeAllTabs();
					pager.removeAllViews();
				}

				android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

				pagerAdapter = new TableFixturePagerAdapter(this,
						fragmentManager, tables);
				pager.setAdapter(pagerAdapter);
				tabs.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.GONE);
				// The tabs are created from the adapter here; the loop below only replaces their
				// labels with custom views.
				tabs.setupWithViewPager(pager);

				// Tabs are added in reverse order of the list
				for (int i = tables.size() - 1, j = 0; i >= 0; i--, j++) {
					// Tab j gets the name of list item size-1-j, so with leagues A, B and C, tab 0
					// shows C and tab 2 shows A. getTabAt(j) relies on the adapter having made one
					// tab per league.
					View tab = LayoutInflater.from(this).inflate(
							R.layout.tablayout, null);
					TextView txtPosition = (TextView) tab;

					txtPosition
							.setText(((LeagueItem) tables.get(i)).name);

					tabs.getTabAt(j).setCustomView(txtPosition);
				}

				try {
					// The last tab, which shows the first league, gets its custom view selected; a
					// missing tab or view only prints a stack trace.
					tabs.getTabAt(tables.size() - 1).getCustomView().setSelected(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The scroll task runs 100 ms later from the pager's message queue, after the tabs
				// are in place.
				pager.postDelayed(new TableScrollToEndTask(this), 100);

				// Another page listener is added on each successful load.
				pager.addOnPageChangeListener(new TablePageChangeListener(this));

			}

		}
	}

	protected void onStart() {
		super.onStart();

		// Analytics start reporting only runs above Froyo, and onStop applies the same check for
		// stop reporting.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
		}
		de.greenrobot.event.EventBus.getDefault().register(this);
		
		// Set after a login elsewhere. The drawer is closed and the screen rebuilt, by recreate()
		// above Honeycomb or otherwise by finishing and restarting with the same intent.
		if (ProfileLoginActivity.loginFinished) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
	        
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
				recreate();
			else
			{
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
			
			// The home screen is flagged for refresh and the login flag is cleared, so the rebuild
			// happens once per login.
			HomeActivity.refreshPending = true;
			ProfileLoginActivity.loginFinished = false;
		}
	}

	protected void onStop() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);
		}
		// Unregistering before super.onStop pairs with the register in onStart, so no events reach
		// a stopped screen.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
