/*
 * Pages through news items in a ViewPager backed by CategoryPagerAdapter, starting from the key,
 * category and section id passed in the intent extras. onCreate starts a background load on a new
 * thread, records the view locally, and wires up the back, share and page-change listeners.
 * startPagerUpdate and reportOnlineVisit are static helpers: one starts a fetch thread for a given
 * activity, the other sends a visit request for one id.
 */
package com.talnenix.varzeshonline.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.CategoryPagerAdapter;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.UserProfile;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class NewsDetailPagerActivity extends FragmentActivity {

	CategoryPagerAdapter mPagerAdapter;
	String newsKey;
	ImageButton shareButton;

	static void startPagerUpdate(NewsDetailPagerActivity activity) {
		NewsHelper.startNewThread(new FetchNextNewsIdRunnable(activity));
	}

	/**
	 * Sends a GET to the configured visit URL with the id, device name and IMEI, then closes the
	 * response without reading it. It does network I/O synchronously, so it must run off the main
	 * thread, and it prints errors instead of throwing.
	 */
	static void reportOnlineVisit(String newsId) {
		try {
			// URL-encoding turns the spaces in "maker - device" into '+' so the query string stays
			// valid.
			String device = URLEncoder.encode(Build.MANUFACTURER + " - " + Build.DEVICE, "utf-8");
			String url = AppContext.getContext().getString(R.string.url_AndroidOnlineVisit) + "id=" + newsId
					+ "&device_id=" + device + "&imei=" + AppContext.getImei();
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.connect();
				connection.getInputStream().close();
				connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewsHelper.setTransparentStatusBar(this);
		setContentView(R.layout.news_detail_viewpager);
		ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		mPagerAdapter = new CategoryPagerAdapter(fm);
		// getExtras() must be non-null; an intent without extras throws here.
		mPagerAdapter.baseKey = getIntent().getExtras().getString("key");
		newsKey = mPagerAdapter.baseKey;
		NewsHelper.startNewThread(new LoadNewsRunnable(this));
		mPagerAdapter.category = getIntent().getExtras().getString("category");
		mPagerAdapter.sectionId = getIntent().getExtras().getString(
				"listitempositio");
		reportNewsView();
		shareButton = (ImageButton) findViewById(R.id.btnShare);
		shareButton.setColorFilter(Color.WHITE,
				android.graphics.PorterDuff.Mode.SRC_ATOP);
		(((ImageButton) findViewById(R.id.backbtn)))
				.setOnClickListener(new BackClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener2(this, newsKey));
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new NewsPageChangeListener(this));
	}
	
	/**
	 * Categories "26" and "9" are not recorded. Otherwise the news key is stored as a UserProfile
	 * userId; a non-numeric key or a failed insert is silently ignored, but a null category
	 * throws, because that test sits outside the try.
	 */
	final void reportNewsView() {
		if (mPagerAdapter.category.contentEquals("26") || mPagerAdapter.category.contentEquals("9"))
			return;
		try {
			UserProfile up = new UserProfile();
			up.userId = Integer.parseInt(newsKey);
			up.insert();
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
