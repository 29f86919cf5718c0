/*
 * Builds the home screen and reacts to events while it is shown. onCreate sets up the window,
 * sizes the staggered news grid by orientation, starts SubjectListLoader to fill it, and wires the
 * search, bookmark, login, options and drawer controls. A stored "Expired" flag stops that setup
 * right after the grid listener is set. The audio strip is shown or hidden through ViewState
 * events: onResume posts them and onEvent(ViewState) receives them, and an IntHolder event
 * rebuilds the drawer. A finished login, or the static refreshPending flag, makes onStart reload
 * the activity. On exit, finish restarts the offline news service when offline mode is on and
 * starts OfflineLoadTask, and onDestroy starts CounterTrimTask.
 */
package com.talnenix.varzeshonline.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.StaggeredGridView;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.DrawerToggleClickListener;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.broadcast.DeleteOffNewsBroadCast;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.storage.OfflineCategory;
import com.talnenix.varzeshonline.others.NewsDbHelper;
import com.talnenix.varzeshonline.services.AudioService;
import com.talnenix.varzeshonline.services.GetOfflineNewsService;
import com.talnenix.varzeshonline.tasks.CounterTrimTask;
import com.talnenix.varzeshonline.tasks.OfflineNewsSaver;
import com.talnenix.varzeshonline.tasks.SubjectListLoader;
import com.talnenix.varzeshonline.tasks.UpdateCheckTask;

import de.greenrobot.event.EventBus;

import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with the news grid, navigation drawer and audio player strip. Every EventBus.getDefault().register(this)
 * in onStart is matched by EventBus.getDefault().unregister(this) in onStop, and the onEvent handlers below depend on
 * that pairing.
 */
public class HomeActivity extends FragmentActivity
{
	@Override
	protected void onStart()
	{
		super.onStart();
		// Analytics start is reported only above API level 8 (FROYO). onStop uses the same check,
		// so starts and stops stay paired.
		if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO )
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
		AnalyticsTracker.trackScreen(this, getString(R.string.ga_home));
		EventBus.getDefault().register(this);
		// Both flags are static and outlive this instance. Each is cleared after it triggers a
		// reload, so a later onStart does not reload again.
		if( ProfileLoginActivity.loginFinished )
		{
			reloadActivity();
			ProfileLoginActivity.loginFinished = false;
		}
		if (refreshPending)
		{
			reloadActivity();
			refreshPending = false;
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO )
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// From here until the next onStart, ViewState and IntHolder events posted on the bus no
		// longer reach this activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume()
	{
		 super.onResume();
		 
		 // The state is posted rather than applied directly. Registration in onStart runs before
		 // onResume, so the event comes back to onEvent(ViewState). A running service posts a
		 // state built from a short 0; otherwise a "hide" state built from a byte 0 is posted.
		 if(AudioService.running)
			 EventBus.getDefault().post(new ViewState((short)0));
		 else
			 EventBus.getDefault().post(new ViewState("hide", (byte)0));
	}

	@Override
	protected void onDestroy()
	{	
		// From Honeycomb on, the trim task runs on the thread pool executor rather than the serial
		// default of execute. Older versions use execute.
		CounterTrimTask trim = new CounterTrimTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			trim.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			trim.execute();
		
		super.onDestroy();
	}

	/**
	 * State 1 with the audio service running shows the strip and passes the event to
	 * NewsHelper.showAudioPlayer. Version 0 hides the strip. The two checks are independent, so an
	 * event that matches both is shown and then hidden. Any exception is printed and swallowed.
	 */
	public void onEvent(ViewState event)
	{
		try
		{
			if (event.getState() == 1 && AudioService.running)
			{
				if(audioContainer !=null)
					audioContainer.setVisibility(View.VISIBLE);
				NewsHelper.showAudioPlayer(event, this);
			}
			if( event.getVersion() == 0 && audioContainer != null )
				audioContainer.setVisibility(View.GONE);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * Value 321 rebuilds the drawer, which reads the profile username again and adds or drops
	 * items 0 and 1. It also shows the login button. Other values are ignored.
	 */
	public void onEvent(IntHolder holder)
	{
		if(holder.getValue() == 321)
		{
			setupDrawer();
			loginButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static, so this helper is created once when the class is first loaded and outlives every
	 * HomeActivity instance.
	 */
	public static NewsDbHelper sharedState = new NewsDbHelper();
	private DrawerLayout drawerLayout;
	private ListView slideMenuList;
	/**
	 * Stays true for 2000 ms after the first back press; a second press in that window exits.
	 */
	boolean exitPending = false;
	ImageButton optionsButton, loginButton, searchButton;
	SharedPreferences preferences = null;
	private RelativeLayout actionBar;
	private StaggeredGridView newsGrid;
	final Typeface appFont = FontProvider.getTypeface();
	/**
	 * LiveResultActivity sets this flag after its own login reload; onStart reads it and clears
	 * it.
	 */
	public static boolean refreshPending = false;
	private View audioContainer;
	final Typeface checkBoxFont = FontProvider.getTypeface();
	
	/**
	 * Inflates the changelog list and shows it in a MaterialDialog with the title and buttons
	 * aligned to the end. onCreate calls it only while preference_whatsnew is still true.
	 */
	final void showChangeLog()
	{
		LayoutInflater ll = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ChangeLogRecyclerView changeLogView = (ChangeLogRecyclerView) ll.inflate(R.layout.changelog, null);
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(R.string.ga_whatnews).customView(changeLogView, false).positiveText(R.string.ok).typeface("BYekan.otf", "BYekan.otf").buttonsGravity(com.afollestad.materialdialogs.GravityEnum.END).titleGravity(com.afollestad.materialdialogs.GravityEnum.END).show();
	}
	
	/**
	 * Builds the drawer item ids: 0 and 1 only when a profile username is stored, then always 2, 3
	 * and 8 through 13. A logged-in user therefore gets ten ids and anyone else gets eight.
	 * setupNavDrawer and the click listener receive the same hasID.
	 */
	final void setupDrawer()
	{
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		slideMenuList = (ListView) findViewById(R.id.list_slidermenu);
		ArrayList<Integer> items = new ArrayList<Integer>();
		boolean hasID = false;		
		
		// A non-empty profile username adds drawer items 0 and 1. A background thread then sets
		// every Notification row to isBlocked '-1' and rechecks blocking for the stored PID
		// (BlockCheckRunnable). It opens and closes its own NewsDbHelper.
		if(((String)ProfileUtils.getProfileData(this).get("username")).length() > 0)
		{
			hasID = true;
			items.add(0);
			items.add(1);
			NewsHelper.startNewThread(new Runnable()
			{
				public void run()
				{
					NewsDbHelper database = new NewsDbHelper();
					database.getWritableDatabase().execSQL("UPDATE Notification SET isBlocked='-1'");
					// run() is called directly, not started as a thread. The block check therefore
					// finishes on this background thread before database.close runs.
					new BlockCheckRunnable(HomeActivity.this).run();
					database.close();
				}
			});
		}
		items.add(2);
		items.add(3);
		items.add(8);
		items.add(9);
		items.add(10);
		items.add(11);
		items.add(12);
		items.add(13);
		NewsHelper.setupNavDrawer(this, drawerLayout, slideMenuList, items, hasID);
		slideMenuList.setOnItemClickListener(new HomeMenuItemClickListener(this, hasID));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//Load shared preferences if available
		this.preferences = this.getSharedPreferences("com.talnenix.latestnews", MODE_PRIVATE);
		
		//Enable hardware acceleration
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			this.getWindow().setFlags(0x1000000, 0x1000000);
		
		NewsHelper.setTransparentStatusBar(this);
		// The image loader is initialised only when no earlier screen has done it.
		if(!ImageLoader.getInstance().isInited())
			AppContext.initImageLoader();
		// The window flags and the transparent status bar are set before super.onCreate and
		// setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		audioContainer = findViewById(R.id.audio_container);
		actionBar = (RelativeLayout) findViewById(R.id.action_bar);
		actionBar.setOnClickListener(new HomeNoInterceptClickListener(this));
		newsGrid = (StaggeredGridView) findViewById(R.id.grid);
		// Portrait gives 3 columns; any other orientation gives 4.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			newsGrid.setColumnCount(3);
		else
			newsGrid.setColumnCount(4);
		newsGrid.setOnScrollStateListener(new HomeTabListener(this));
		// With "Expired" true, onCreate ends here: no loader, buttons or drawer are set up.
		// drawerLayout stays null, which onBackPressed checks for.
		if( preferences.getBoolean("Expired", false) )
			return;
		
		//Display WhatNews
		if( preferences.getBoolean("preference_whatsnew", true) )
		{
			showChangeLog();
			// commit writes the flag at once, so the changelog appears only on the first launch
			// that reaches this point.
			preferences.edit().putBoolean("preference_whatsnew", false).commit();
		}

		searchButton = (ImageButton) findViewById(R.id.search);

		// The loader receives the grid it fills. It runs on the thread pool from Honeycomb on, and
		// through execute before that.
		SubjectListLoader subjectLoader = new SubjectListLoader(this, newsGrid);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			subjectLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			subjectLoader.execute();
		
		searchButton.setOnClickListener(new SearchOpenClickListener(this));
		optionsButton = (ImageButton) findViewById(R.id.options);

		ImageButton BookmarkAllButton = (ImageButton) findViewById(R.id.BookmarkAll);
		BookmarkAllButton.setOnClickListener(new BookmarkOpenClickListener(this));
		
		if(AudioService.running)
			 EventBus.getDefault().post(new ViewState((short)0));
		
		loginButton = (ImageButton) findViewById(R.id.Login);
		// The button is hidden only when the stored "username" is longer than 2 characters. For
		// example, "ab" keeps it visible. The drawer instead tests the profile username for length
		// above 0.
		if (preferences.getString("username", "").length() > 2)
			loginButton.setVisibility(View.GONE);
		else
			loginButton.setVisibility(View.VISIBLE);
		loginButton.setOnClickListener(new ProfileOpenClickListener(this));
		setupDrawer();
		// Both the options button and the home view get a drawer toggle, but only when the layout
		// has an options button.
		if( optionsButton != null )
		{
			optionsButton.setOnClickListener(new DrawerToggleClickListener(drawerLayout));
			findViewById(R.id.home).setOnClickListener(new DrawerToggleClickListener(drawerLayout));
		}
	}

	/**
	 * Closes the right-side drawer, then rebuilds the screen. Above Honeycomb it uses recreate().
	 * Otherwise it finishes and starts the same intent again, and that path goes through the
	 * overridden finish, with its offline-service and OfflineLoadTask steps.
	 */
	void reloadActivity()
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
	}
	
	@Override
	public void onBackPressed()
	{
		// An open drawer is closed first. Otherwise the first press sets exitPending and shows a
		// toast, and a second press within 2000 ms exits. For example, presses at 0 and 1500 ms
		// exit, while a second press at 2500 ms only sets the flag again.
		if( drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT) )
			drawerLayout.closeDrawer(Gravity.RIGHT);
		else if( exitPending )
		{
			// With "otu" set, the stored profile is cleared just before the activity closes.
			if( preferences.getBoolean("otu", false) )
				ProfileUtils.clearProfile(preferences);
			super.onBackPressed();
			finish();
		}
		else
		{
			exitPending = true;
			Toast.makeText(this, getResources().getString(R.string.back), Toast.LENGTH_SHORT).show();
			NewsHelper.runDelayed(new Runnable()
				{	public void run(){	HomeActivity.this.exitPending = false;	}	}, 2000);
		}
	}
	
	/**
	 * When offline mode is on, stopRequested is reset first. Then the service is stopped, each
	 * RUNNING OfflineNewsSaver is cancelled with interruption, and the service is started again.
	 * OfflineLoadTask with byte 0 runs in every case before super.finish.
	 */
	@Override
	public void finish()
	{
		if( preferences.getBoolean("preference_offline", false) )
		{
			DeleteOffNewsBroadCast.stopRequested = false;
			Intent offlineService = new Intent(HomeActivity.this, GetOfflineNewsService.class);
			stopService(offlineService);
			// runningTasks may be null; tasks in any state other than RUNNING are left alone.
			if( GetOfflineNewsService.runningTasks != null )
				for( OfflineNewsSaver task : (ArrayList<OfflineNewsSaver>) GetOfflineNewsService.runningTasks )
					if( task.getStatus() == AsyncTask.Status.RUNNING )
						task.cancel(true);
			startService(offlineService);
		}		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new OfflineLoadTask(this, (byte)0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new OfflineLoadTask(this, (byte)0).execute();
		super.finish();
	}

	/**
	 * Sends a GET with the news id, the URL-encoded "manufacturer - device" pair and the IMEI. The
	 * response stream is opened but not read. The network I/O is synchronous, so it cannot run on
	 * the main thread.
	 */
	static void sendOnlineVisit(String id)
	{
		try
		{
			String device = URLEncoder.encode(Build.MANUFACTURER + " - " + Build.DEVICE, "utf-8");
			String visitUrl = AppContext.getContext().getString(R.string.url_AndroidOnlineVisit) + "id=" + id + "&device_id=" + device
					+ "&imei=" + AppContext.getImei();
			// The id is parsed before any request. A non-numeric id throws NumberFormatException
			// to the outer catch, so nothing is sent or stored.
			Integer newsId = Integer.parseInt(id);
			try
			{
				HttpURLConnection connection = (HttpURLConnection) new URL(visitUrl).openConnection();
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.connect();
				connection.getInputStream();
			}
			catch (IOException e)
			{
				// When the request fails, the visit is stored locally as the news row's VF 10, which
				// OfflineLoadTask sends again.
				NewsItem record = new NewsItem();
				record.newsId = newsId;
				record.vf = 10;
				record.updateVf();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the offline-save dialog: one checkbox for each category that can be saved, a seek bar
	 * for the number of news items, and start and cancel buttons.
	 */
	void showOfflineDialog()
	{
		AnalyticsTracker.trackScreen(this, getString(R.string.ga_offline));
		OfflineCategory offlineCategory = new OfflineCategory();
		Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.costume_dialog_for_save_offline);
		LinearLayout categoryLayout = (LinearLayout) dialog.findViewById(R.id.ChildScrollViewChileLinear);
		for( Subject category : (List<Subject>) Subject.getAllSubjects() )
		{
			// league, live result and table categories can't be saved offline
			if( category.listType != getResources().getInteger(R.integer.lt_league)
					&& category.listType != getResources().getInteger(R.integer.lt_liveresult)
					&& category.listType != getResources().getInteger(R.integer.lt_table) )
			{
				// One OfflineCategory is reused for every category. Its categoryId is switched
				// before load() is called to get this box's checked state.
				offlineCategory.categoryId = category.id;
				CheckBox checkBox = new CheckBox(getApplicationContext());
				checkBox.setTag(String.valueOf(category.id));
				// The tag holds the category id as a string, and the view id holds the same
				// number.
				checkBox.setId(category.id);
				checkBox.setText(category.title);
				checkBox.setTextColor(Color.BLACK);
				checkBox.setTypeface(checkBoxFont);
				checkBox.setTextSize(16.0f);
				// The listener is attached before setChecked. Restoring a checked box therefore
				// calls OfflineCheckListener once.
				checkBox.setOnCheckedChangeListener(new OfflineCheckListener(this, category.id));
				checkBox.setChecked(offlineCategory.load().right == 1);
				checkBox.setGravity(Gravity.RIGHT);
				// Inserting at index 0 lists the categories in reverse of Subject.getAllSubjects() order.
				categoryLayout.addView(checkBox, 0);
			}
		}
		TextView categoryTitle = (TextView) dialog.findViewById(R.id.newcat);
		categoryTitle.setTypeface(appFont);
		categoryTitle.setText(AppContext.instance.getResources().getString(R.string.choosecategory));
		TextView countTitle = (TextView) dialog.findViewById(R.id.offlinenewscount);
		countTitle.setTypeface(FontProvider.getLatinTypeface());
		countTitle.setText(AppContext.instance.getResources().getString(R.string.offlinenewscount));
		SeekBar countBar = (SeekBar) dialog.findViewById(R.id.seekBar1);
		TextView countValue = (TextView) dialog.findViewById(R.id.seekbarvalue);
		// Without a stored "NumberOff", the count defaults to 20. The label then reads "20 " plus
		// the news string, and the bar starts at progress 20.
		int count = preferences.getInt("NumberOff", 20);
		countValue.setText(String.valueOf(count) + " " + getResources().getString(R.string.news));
		countBar.setProgress(count);
		countBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this, countValue));
		dialog.setTitle("");
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		ScrollView parentScroll = (ScrollView) dialog.findViewById(R.id.scroll_parent);
		ScrollView childScroll = (ScrollView) dialog.findViewById(R.id.LinearmotherChildScrollView);
		// Touch listeners are attached only when the layout has scroll_parent. childScroll is then
		// assumed to exist as well.
		if( parentScroll != null )
		{
			parentScroll.setOnTouchListener(new DialogTouchListener(this, dialog));
			childScroll.setOnTouchListener(new HomeTouchListener(this));
		}
		Button startButton = (Button) dialog.findViewById(R.id.startofflinesave);
		startButton.setTypeface(appFont);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancels);
		cancelButton.setTypeface(appFont);
		startButton.setOnClickListener(new HomeDownloadClickListener(this, cancelButton, startButton, countBar));
		cancelButton.setOnClickListener(new DialogCloseClickListener(this, dialog));
		// A failure while showing the dialog is swallowed.
		try
		{
			dialog.show();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Shows a dialog with three ways to share: SMS, the APK file and e-mail. Any failure while
	 * building or showing it is swallowed.
	 */
	void showIntroduceDialog()
	{
		try
		{
			AnalyticsTracker.trackScreen(this, getString(R.string.ga_introduce));
			Dialog dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.costume_dialog_send_program);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setTitle("");
			dialog.setCanceledOnTouchOutside(false);
			((TextView) dialog.findViewById(R.id.txt_view)).setTypeface(appFont);
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			Button smsButton = (Button) dialog.findViewById(R.id.txt_send_sms);
			smsButton.setTypeface(appFont);
			Button fileButton = (Button) dialog.findViewById(R.id.txt_send_file);
			fileButton.setTypeface(appFont);
			Button mailButton = (Button) dialog.findViewById(R.id.txt_send_mail);
			mailButton.setTypeface(appFont);
			smsButton.setOnClickListener(new SendSmsClickListener(this));
			fileButton.setOnClickListener(new SendFileClickListener(this));
			mailButton.setOnClickListener(new FeedbackClickListener(this));
			dialog.show();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Runs the update check of the splash screen on this screen: an update dialog, or the home
	 * screen opened again.
	 */
	void checkUpdate()
	{
		try
		{
			UpdateCheckTask updateTask = new UpdateCheckTask(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				updateTask.execute();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Offers the ways to introduce the app: SMS, the APK file (shareApk) or e-mail.
	 */
	void shareApp()
	{
		showIntroduceDialog();
	}

	/**
	 * When NewsHelper returns no share intent, an alert with the share error is shown instead.
	 */
	void shareApk()
	{
		try
		{
			Intent shareIntent = NewsHelper.createApkShareIntent(this, getPackageName());
			if( shareIntent != null )
				startActivity(shareIntent);
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.error_share_apk));
				builder.setTitle(getString(R.string.error_network_title));
				builder.setPositiveButton(getString(R.string.ok), null);
				builder.setCancelable(true);
				builder.create().show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
