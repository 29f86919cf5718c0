package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.BookmarkPagerAdapter;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.newsdetail.AudioPlayerFragment;
import com.software.shell.fab.ActionButton;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Pager over the bookmarked news items whose keys arrive in the intent. It watches raw touches to
 * tell a vertical swipe from a page swipe.
 */
public class BookmarkDetail_FragmentActivity extends FragmentActivity
{
	BookmarkPagerAdapter pagerAdapter;
	ActionButton fab;

	private float downX, upX;
	private float downY, upY;
	/**
	 * 120 multiplied by AppContext.getDensity() and truncated to int. With a factor of 2.0 this is 240
	 * pixels of horizontal travel.
	 */
	static final int swipeThreshold = (int) (120.0 * AppContext.getDensity());

	ArrayList keys;
	String key;

	/**
	 * Only the device string is URL-encoded, since it contains spaces and " - ". newsId and
	 * AppContext.getImei() are appended as they are. Any exception is printed and swallowed, so a failed
	 * report never reaches the caller.
	 */
	static void sendVisitReport(String newsId)
	{
		try
		{
			String device = URLEncoder.encode(Build.MANUFACTURER + " - " + Build.DEVICE, "utf-8");
			NewsHelper.sendGetRequest(AppContext.getContext().getString(R.string.url_AndroidOnlineVisit)
					+ "id=" + newsId + "&device_id=" + device + "&imei=" + AppContext.getImei());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	static void startBackgroundTask(BookmarkDetail_FragmentActivity activity)
	{
		NewsHelper.startNewThread(new BookmarkNextIdTask(activity));
	}

	/**
	 * Sees every touch before the child views do, and always forwards it to super so the pager
	 * still gets the gesture.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates keep down and up comparable even if the touched view
				// scrolls in between.
				downX = event.getRawX();
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				upX = event.getRawX();
				upY = event.getRawY();
				float deltaX = downX - upX;
				float deltaY = downY - upY;

				// a vertical swipe that is not a horizontal page swipe, while the player is idle
				if(!((Math.abs(deltaX) > swipeThreshold) && (Math.abs(deltaX) > Math.abs(deltaY))) && (Math.abs(deltaY) > 10) && (AudioPlayerFragment.playerState == 0) && (Math.abs(deltaY) > Math.abs(deltaX)))
				{
					// Example: down at y=500 and up at y=450 with deltaX 5 qualifies, because 50 >
					// 10 and 50 > 5.
					EventBus.getDefault().post(new ViewState('\0'));
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_detail_viewpager);

		NewsHelper.setTransparentStatusBar(this);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);

		android.support.v4.app.FragmentManager manager = BookmarkDetail_FragmentActivity.this.getSupportFragmentManager();

		// The intent must carry extras with "keys", or this throws.
		keys = getIntent().getExtras().getStringArrayList("keys");

		pagerAdapter = new BookmarkPagerAdapter(manager, keys);

		pagerAdapter.baseKey = getIntent().getExtras().getString("key");
		pagerAdapter.category = getIntent().getExtras().getString("category");
		// The "position" extra is kept in pageCount and used as the first page shown.
		pagerAdapter.pageCount = getIntent().getExtras().getInt("position");

		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(pagerAdapter.pageCount);

		NewsHelper.startNewThread(new BookmarkDetailLoadTask(this));

		fab = (ActionButton) findViewById(R.id.action_button);
		fab.setButtonColor(getResources().getColor(R.color.action_button_material_color));
		fab.setImageResource(R.drawable.addcommentw);
		fab.setShowAnimation(AnimationUtils.loadAnimation(this, R.anim.fab_jump_from_down));
		fab.setHideAnimation(AnimationUtils.loadAnimation(this, R.anim.fab_jump_to_down));
		fab.setOnClickListener(new BookmarkShareClickListener(this, (byte)0));

		pager.addOnPageChangeListener(new BookmarkDetailPageListener(this));
	}

	/**
	 * Flag 1 acts only when fab.isHidden() is true, and flag 2 only while the button is shown. Zero,
	 * negatives and other values do nothing. Exceptions are printed and swallowed.
	 */
	public void onEvent(ViewState viewState)
	{
		try
		{
			if(viewState.getFlags() > 0)
			{
				if(viewState.getFlags() == 1)
				{
					if(fab.isHidden())
					{
						fab.playShowAnimation();
						fab.show();
					}
				}
				else if(viewState.getFlags() == 2)
				{
					if(fab.isShown())
					{
						fab.playHideAnimation();
						fab.hide();
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// /GOOGLE ANALYTICS
	// ////

	@Override
	public void onStart()
	{
		super.onStart();
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
		AnalyticsTracker.trackScreen(this, getString(R.string.ga_bookmark_detail));
		// Paired with EventBus.getDefault().unregister(this) in onStop, so onEvent is reachable only between start and
		// stop.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop()
	{
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
