/*
 * Shows live game results in an expandable list. onCreate wires the views and calls
 * NewsHelper.fetchExpandableList with the Liveresult string. onEvent(ResultEvent) turns posted
 * content into a GameResult, an adapter and a highlighted "last change" line. Event delivery is
 * bounded by the register in onStart and the unregister in onStop. A login rebuilds the drawer and
 * recreates this screen, and sets HomeActivity.refreshPending so the home screen reloads on its
 * next onStart.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.DrawerToggleClickListener;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.GameGroup;
import com.talnenix.varzeshonline.assistance.GameResult;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ResultEvent;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.services.AudioService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LiveResultActivity extends FragmentActivity
{
	ToggleButton toggleButton;
	TextView lastChangeText;
	private View refreshButton, backButton;
	ExpandableListView resultList;
	View progressView, tabHeader;
	Typeface typeface;
	private String title = "";
	private DrawerLayout drawerLayout;
	private ListView slideMenuList;
	
	/**
	 * Applies the gray style to both teams' cells for sets 5 down to 1; this needs only a holder
	 * and a context, not an activity instance.
	 */
	static void styleHolder(LiveResultViews holder, Context context)
	{
		NewsHelper.applyGrayStyle(holder.team1Set5, context);
		NewsHelper.applyGrayStyle(holder.team2Set5, context);
		NewsHelper.applyGrayStyle(holder.team1Set4, context);
		NewsHelper.applyGrayStyle(holder.team2Set4, context);
		NewsHelper.applyGrayStyle(holder.team1Set3, context);
		NewsHelper.applyGrayStyle(holder.team2Set3, context);
		NewsHelper.applyGrayStyle(holder.team1Set2, context);
		NewsHelper.applyGrayStyle(holder.team2Set2, context);
		NewsHelper.applyGrayStyle(holder.team1Set1, context);
		NewsHelper.applyGrayStyle(holder.team2Set1, context);
	}
	
	/**
	 * Expands by index each group whose expanded flag is set. It must run after the adapter is
	 * set. A null result does nothing, and any exception, such as a failed GameGroup cast, is
	 * printed.
	 */
	void expandGroups(GameResult result)
	{
		if(result != null)
		{
			try
			{
        		for (int i = 0; i < result.groups.size(); i++ )
        		{
        			if(((GameGroup) result.groups.get(i)).expanded)
        				resultList.expandGroup(i);
        		}
			}
			catch(Exception e)
			{	e.printStackTrace();	}
    	}
	}
	
	/**
	 * Drawer ids 0 and 1 appear only when a "PID" is stored, followed by id 3.
	 */
	private void setupDrawer()
	{
		SharedPreferences preferences = getSharedPreferences("com.talnenix.latestnews", MODE_PRIVATE);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		slideMenuList = (ListView) findViewById(R.id.list_slidermenu);
		ArrayList<Integer> items = new ArrayList<Integer>();
		boolean hasID = false;
		
		if(preferences.getString("PID", "").length() > 0)
		{
			hasID = true;
			items.add(0);
			items.add(1);
		}
		items.add(3);
		NewsHelper.setupNavDrawer(this, drawerLayout, slideMenuList, items, hasID);
		slideMenuList.setOnItemClickListener(new ProfileMenuClickListener(this, hasID));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_content_for_liveresult);
		NewsHelper.setTransparentStatusBar(this);
		typeface = FontProvider.getTypeface();
		resultList = (ExpandableListView) findViewById(R.id.mainList);
		resultList.setGroupIndicator(null);
		lastChangeText = (TextView) findViewById(R.id.textlastchange);
	    refreshButton = findViewById(R.id.refresh);
	    backButton = findViewById(R.id.backbtn);
	    lastChangeText.setTypeface(typeface);
	    progressView = findViewById(R.id.progress);
	    toggleButton = (ToggleButton) findViewById(R.id.togglebtn);
	    tabHeader = findViewById(R.id.tabhead);
	    // The launching intent must carry extras with a "title" string. It names the screen in
	    // analytics and in the title bar.
	    title = getIntent().getExtras().getString("title");
	    AnalyticsTracker.trackScreen(this, title);
	    toggleButton.setOnCheckedChangeListener(new LiveResultCheckListener(this));
		NewsHelper.fetchExpandableList(this, getString(R.string.Liveresult), resultList, progressView, tabHeader);
		refreshButton.setOnClickListener(new LiveResultRefreshListener(this));
		backButton.setOnClickListener(new LiveResultBackListener(this));
		ImageButton optionsButton = (ImageButton) findViewById(R.id.options);
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(title);
		setupDrawer();
		if( optionsButton != null )
		{
			optionsButton.setOnClickListener(new DrawerToggleClickListener(drawerLayout));
			titleText.setOnClickListener(new DrawerToggleClickListener(drawerLayout));
		}
	}
	
	public void onEvent(IntHolder holder)
	{
		// Setting ProfileLoginActivity.loginFinished makes the next onStart reload this activity.
		if( holder.getValue() == 321 )
		{
			// For value 321 the drawer is rebuilt at once, so the profile items appear before any
			// reload.
			setupDrawer();
			ProfileLoginActivity.loginFinished = true;
		}
	}
	
	/**
	 * Null content is ignored entirely, and the progress view stays. Empty content counts as no
	 * data: the list and toggle are hidden, and a toast appears only when there is no network.
	 */
	public void onEvent(ResultEvent event)
	{
		if( event.getContent() == null )
			return;
		progressView.setVisibility(View.GONE);
		tabHeader.setVisibility(View.VISIBLE);
		toggleButton.setVisibility(View.VISIBLE);
		if (event.getContent().length() > 0)
		{
			GameResult gameResult = NewsHelper.loadLiveResults(event.getContent(), this, false, true);
			lastChangeText.setText(getString(R.string.game_lastchange));
			// Every "x" in the template is replaced with lastChange, then the first occurrence of
			// that value is highlighted. For example, "last x" with "5 min" becomes "last 5 min",
			// with index 5 and the highlight from 5 to 10.
			lastChangeText.setText(lastChangeText.getText().toString()
					.replace("x", gameResult.lastChange));
			final int index = lastChangeText.getText().toString()
					.indexOf(gameResult.lastChange);
			lastChangeText.setText(NewsHelper.formatHighlightedText(
					lastChangeText.getText().toString(), index, index
							+ gameResult.lastChange.length(), this));
			// Null groups means no results: the list is hidden and the no-change text replaces the
			// highlighted line.
			if (gameResult.groups != null)
			{
				resultList.setVisibility(View.VISIBLE);
				resultList.setAdapter(new LiveResultGroupAdapter(this, this, gameResult));
			} 
			else
			{
				resultList.setVisibility(View.GONE);
				lastChangeText.setText(getString(R.string.game_nochange));
			}
			expandGroups(gameResult);
		}
		else
		{
			if( !AppContext.isNetworkAvailable(this) )
			Toast.makeText(this, getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
			resultList.setVisibility(View.GONE);
			lastChangeText.setText(getString(R.string.game_nochange));
			toggleButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume()
	{
		 super.onResume();
		 
		 // Posts the same ViewState as the home screen, so the audio strip matches whether the
		 // service is running.
		 if(AudioService.running)
			 EventBus.getDefault().post(new ViewState((short)0));
		 else
			 EventBus.getDefault().post(new ViewState("hide", (byte)0));
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO )
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
		EventBus.getDefault().register(this);
		// Closes the drawer and recreates the screen, or finishes and restarts it before
		// Honeycomb. The flag is cleared so the reload happens once, and refreshPending makes
		// HomeActivity reload too.
		if( ProfileLoginActivity.loginFinished )
		{
			drawerLayout.closeDrawer(Gravity.RIGHT);
			if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB )
				recreate();
			else
			{
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
			ProfileLoginActivity.loginFinished = false;
			HomeActivity.refreshPending = true;
		}
	}
	
	@Override
	protected void onStop()
	{
		// Analytics stop and unregistering happen before super.onStop, so no event reaches this
		// activity once it is stopped.
		if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO )
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
