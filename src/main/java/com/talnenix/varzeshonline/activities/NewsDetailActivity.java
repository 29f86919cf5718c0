/*
 * Shows one news item in a detail fragment and lets the user swipe to the neighbouring item in a
 * list of ids. onCreate picks the starting item from intent extras (key, position, id list,
 * category) or from a link's query parameters, then showDetailFragment swaps in a fresh
 * NewsDetailFragment built from newsKey and categoryId. dispatchTouchEvent measures each down/up
 * pair and calls openAdjacentNews, which moves currentIndex within newsIds, or starts a
 * NextIdsTask at the end of the list. ViewState events, received only between onStart and onStop,
 * toggle the audio container and the floating action button.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ResultEvent;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.newsdetail.AudioPlayerFragment;
import com.talnenix.varzeshonline.newsdetail.NewsDetailFragment;
import com.talnenix.varzeshonline.services.AudioService;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.tasks.NextIdsTask;
import com.software.shell.fab.ActionButton;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends FragmentActivity {
	
	SharedPreferences prefs;
	private View audioContainer;
	ActionButton actionButton;
	/**
	 * Key of the item on screen, passed to each new detail fragment; set to "-1" when the link
	 * cannot be resolved.
	 */
	public String newsKey = "0";
	/**
	 * Position of newsKey inside newsIds; -1 marks an item opened from a link with no list, which
	 * makes openAdjacentNews do nothing.
	 */
	public int currentIndex = 0;
	public int categoryId = 0;
	/**
	 * Filled only on the extras path; on the link path it stays null, which is harmless because
	 * openAdjacentNews tests currentIndex != -1 first.
	 */
	public ArrayList newsIds;
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	/**
	 * Minimum horizontal travel for a swipe, 120 scaled by AppContext.getDensity() once at class
	 * load; with a factor of 2.0 the threshold is 240 px.
	 */
	static final int swipeDistance = (int) (120.0 * AppContext.getDensity());
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_container);
		prefs = getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
		NewsHelper.setTransparentStatusBar(this);
		if(AudioService.running)
			de.greenrobot.event.EventBus.getDefault().post(new ViewState((short) 0));		
		if (getIntent().getExtras() != null) {
			// NoteType 1, 2 and 3 each pick a different label for the notification-click event;
			// any other value tracks nothing, and tracking errors are swallowed so they never stop
			// the item from opening.
			int i = getIntent().getExtras().getInt("NoteType");
			String title = getIntent().getExtras().getString("title");
			try{
			
			if(i ==1)
				AnalyticsTracker.trackEvent(this,getString(R.string.ga_notitification_click),getString(R.string.ga_adver),title);
			else if(i ==2)
				AnalyticsTracker.trackEvent(this,getString(R.string.ga_notitification_click),getString(R.string.important_news),title);
			else if(i ==3)
				AnalyticsTracker.trackEvent(this,getString(R.string.ga_notitification_click),getString(R.string.immediate_news),title);
			} catch (Exception ex){}
		}
		// resolveNewsId returns null on failure, its initial "" when the extras carry a key, or
		// the id read from a link.
		String id = resolveNewsId();
		// finish() only schedules the close, so the rest of onCreate still runs with key "-1".
		if (id == null){
			this.currentIndex = 1;
			this.newsKey = "-1";
			Toast.makeText(getApplicationContext(), getString(R.string.maintenance_fault), Toast.LENGTH_SHORT).show();
			finish();
		}else if (id == "") {
			this.newsKey = getIntent().getExtras().getString("key");
			this.currentIndex = getIntent().getExtras().getInt("position");
			// A missing "keys" extra becomes an empty list, so later size checks need no null
			// test.
			this.newsIds = (getIntent().getIntegerArrayListExtra("keys") == null) ?  new ArrayList() : getIntent().getIntegerArrayListExtra("keys");
			// drop -200 entries from the id list and re-locate the current key afterwards
			boolean found = false;
			// Stepping i back after a removal re-checks the element that shifted into slot i; [5,
			// -200, -200, 7] becomes [5, 7].
			for (int i = 0; i < this.newsIds.size(); i++) {
				if ((Integer) this.newsIds.get(i) == -200) {
					this.newsIds.remove(i);
					found = true;
					i--;
				}
			}
			
			// Removals shift indices, so the position is looked up again from the key; newsKey
			// must be numeric or parseInt throws, and a key absent from the list gives -1, which
			// disables swiping.
			if (found) {
				this.currentIndex = this.newsIds.indexOf(Integer.parseInt(this.newsKey));
			}
			
			// The category extra arrives as a string and is parsed to an int; if it is absent, the
			// value is 0.
			this.categoryId = (getIntent().getExtras().getString("category") != null) ? Integer.parseInt(getIntent().getExtras().getString("category")) : 0;
		} else {
			// Link path: there is no id list, so -1 keeps swipe navigation off.
			this.currentIndex = -1;
			this.newsKey = id;
		}
		showDetailFragment();
		actionButton = (ActionButton) findViewById(R.id.action_button);
		actionButton.setButtonColor(getResources().getColor(R.color.action_button_material_color));
		actionButton.setImageResource(R.drawable.addcommentw);
		actionButton.setShowAnimation(AnimationUtils.loadAnimation(this, R.anim.fab_jump_from_down));
		actionButton.setHideAnimation(AnimationUtils.loadAnimation(this, R.anim.fab_jump_to_down));
		actionButton.setOnClickListener(new ShareClickListener(this, (byte) 0));
		audioContainer = findViewById(R.id.audio_container);
	}
	/**
	 * Each part is checked independently, so one event can show the audio container and then hide
	 * it again if its version is 0. The action button is animated only when its visibility
	 * actually changes, so repeated flag events do not replay the animation.
	 */
	public void onEvent(ViewState result) {
		  try {
			   if (result.getState() == 1 && AudioService.running){
				   if (audioContainer != null)
					   audioContainer.setVisibility(View.VISIBLE);
				   NewsHelper.showAudioPlayer(result, this);	   
			   }
			   if(result.getVersion()==0 && audioContainer != null)
				   audioContainer.setVisibility(View.GONE);
			   if (result.getFlags() > 0){
				   if (result.getFlags() == 1){ 
					   if(actionButton.isHidden()){
						   actionButton.playShowAnimation();
						   actionButton.show();
					   }
				   }
				   else if (result.getFlags() == 2){
					   if(actionButton.isShown()){
						   actionButton.playHideAnimation();
						   actionButton.hide();
					   }
				   }
			   }
		  }catch(Exception e){e.printStackTrace();}
	  }
	
	/**
	 * Returns "" without touching the Uri when the extras carry a key. Otherwise the link host
	 * must be one of three accepted names; "newsid" is preferred and "id" is the fallback, and a
	 * link with neither yields null. A missing Uri or host throws inside the try and also yields
	 * null. categoryId is still 0 here, because onCreate assigns it only later.
	 */
	private String resolveNewsId() {
		try {
			Uri data = getIntent().getData();
			String id = "";
			if (getIntent().getExtras() == null || getIntent().getExtras().getString("key") == null) {
				data.getScheme();
				String host = data.getHost();
				if(host.contentEquals("varzeshonline.org") || host.contentEquals("soapp.akharinkhabar.ir") || host.contentEquals("www.varzeshonline.org")){
					id = data.getQueryParameter("newsid") == null ? data.getQueryParameter("id") :  data.getQueryParameter("newsid");
					Subject category = new Subject();
					category.id = categoryId;
					AnalyticsTracker.trackEvent(NewsDetailActivity.this,getString(R.string.linkoutside),category.getTitle(),"");
				}else
					id =  null;
			}
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads newsKey and categoryId, so callers update those before calling. Popping the whole back
	 * stack and then adding this transaction keeps at most one detail entry stacked.
	 */
	public final void showDetailFragment() {
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		FragmentManager mFragmentManager = getSupportFragmentManager();
		mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		NewsDetailFragment fragment = new NewsDetailFragment();
		Bundle args = new Bundle();
		args.putString("key", this.newsKey);
		args.putInt("category", this.categoryId);
		fragment.setArguments(args);
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		mFragmentTransaction.replace(R.id.frame_container, fragment);
		mFragmentTransaction.addToBackStack((String) null);
		mFragmentTransaction.commit();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Overriding dispatch sees touches before child views handle them, so swipes register even
		// over the fragment's content.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			downX = ev.getRawX();
			downY = ev.getRawY(); 
	        break; 
	    case MotionEvent.ACTION_UP:{
	    	upX = ev.getRawX(); 
	    	upY = ev.getRawY(); 
	        // A positive deltaXs means the finger moved left: down at 500 and up at 200 gives 300,
	        // which beats a 240 threshold and opens the next item.
	        float deltaXs = downX - upX; 
	        float deltaYs = downY - upY;	        
	        // A horizontal swipe counts only when it is longer than the threshold, mostly
	        // horizontal, and AudioPlayerFragment.playerState is non-zero; ResultEvent(213) is
	        // posted before navigating.
	        if (Math.abs(deltaXs) > swipeDistance && (Math.abs(deltaXs) > Math.abs(deltaYs)) && AudioPlayerFragment.playerState != 0) { 
	        	de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(213));
	        	if (deltaXs < 0) {
	        		openAdjacentNews(true);
	        		return true;
	        	}
	      	    if (deltaXs > 0) {
	      	    	openAdjacentNews(false);
	      	    	return true;
	      	    }
	        }else if (Math.abs(deltaYs)> 10 && AudioPlayerFragment.playerState == 0 && Math.abs(deltaYs) > Math.abs(deltaXs))
	        	de.greenrobot.event.EventBus.getDefault().post(new ViewState('\0'));
	       return super.dispatchTouchEvent(ev);
	      }
        
		}  
        return super.dispatchTouchEvent( ev ); 
	}
	
	/**
	 * false moves forward and true moves back; nothing happens without a list of at least two ids.
	 * Going forward at the last index leaves currentIndex unchanged and starts NextIdsTask; going
	 * back from index 0 does nothing.
	 */
	private void openAdjacentNews(boolean bool) {
		if (this.currentIndex != -1 && this.newsIds.size() > 1) {
			if (!bool) {
				if (this.currentIndex + 1 < this.newsIds.size()) {
					this.currentIndex++;
					this.newsKey = String.valueOf(this.newsIds.get(this.currentIndex));
					showDetailFragment();
				} else {
					NextIdsTask nextIds = new NextIdsTask(NewsDetailActivity.this,"50");
					// executeOnExecutor exists only from Honeycomb on; from there, plain execute
					// would run tasks serially.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						nextIds.execute(new String[0]);
					} else {
						nextIds.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,	new String[0]);
					}
				}
			}else if (this.currentIndex - 1 >= 0 && this.newsIds.size() > this.currentIndex - 1) {
				this.currentIndex--;
				this.newsKey = String.valueOf(this.newsIds.get(this.currentIndex));
				showDetailFragment();				
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if (NewsDetailFragment.isActive)
			NewsDetailFragment.isActive = false;
		de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(1));
		// While the list activity is still loading, closing is handed to FinishActivityRunnable
		// after 4000 ms instead of finishing now.
		if (NewsListActivity.loading) {
			NewsHelper.runDelayed(new FinishActivityRunnable(this), 4000);
		} else {			
			// Each entry is cast to NewsDetailFragment, so any other fragment type in the manager
			// would throw here.
			List mFragments = getSupportFragmentManager().getFragments();
			// With two or more fragments, goBackInWebView() goes to the one below the top; with one, it goes to
			// the only fragment.
			if (mFragments.size() - 2 >= 0) {
				((NewsDetailFragment) mFragments.get(mFragments.size() - 2)).goBackInWebView();
			} else {
				((NewsDetailFragment) mFragments.get(mFragments.size() - 1)).goBackInWebView();
			}
			finish();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO)
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);

		// Pairs with unregister in onStop, so onEvent only runs while the activity is started.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO)
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
		
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume(){
		// Posts a ViewState on every resume, choosing which kind by whether the audio service is
		// running.
		if(AudioService.running)
			de.greenrobot.event.EventBus.getDefault().post(new ViewState((short) 0));
		else
			de.greenrobot.event.EventBus.getDefault().post(new ViewState("hide", (byte) 0));
	    super.onResume();
	
	}

}
