/*
 * Plays a video in a FensterVideoFragment declared in the layout. The source is either the
 * "StreamUrl" entry of the "map" extra or a link on one accepted media host. Whenever the player
 * controls change visibility, system UI flags on the decor view are switched. A ViewState with
 * level 1, received only between onStart and onStop, closes the activity.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.malmstein.fenster.play.FensterVideoFragment;
import com.malmstein.fenster.play.FensterPlayerControllerVisibilityListener;

import java.util.HashMap;

public class PlayerAdvancedActivity  extends Activity implements FensterPlayerControllerVisibilityListener{

	private HashMap streamParams;
	
	/**
	 * The fragment comes from the activity_gesture_media_player layout, so this lookup only
	 * succeeds after setContentView.
	 */
	final FensterVideoFragment getVideoFragment() {
	    return (FensterVideoFragment) getFragmentManager().findFragmentById(R.id.play_demo_fragment);
	  }

	@Override
	public final void onControlsVisibilityChange(boolean fullscreen) {
		int uiOptions ;
		if (!fullscreen) {
			uiOptions = 1799;	    
		}
		else{
			uiOptions = 1792;
		}
	    View thisDecorView = getWindow().getDecorView();
	    thisDecorView.setSystemUiVisibility(uiOptions);

	    thisDecorView
	        .setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_media_player);

	}
	public void onEvent(ViewState result) {
		  try {
			   if (result.getLevel() == 1)
				   finish();
		  }catch(Exception e){e.printStackTrace();}
	  }
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		final FensterVideoFragment videoFragment = getVideoFragment();
	    videoFragment.setVisibilityListener(this);
		streamParams = (HashMap) getIntent().getSerializableExtra("map");
		if (streamParams != null)
				videoFragment.playVideo(((String) streamParams.get("StreamUrl")));
		else {
			Uri data = getIntent().getData();
			// With neither a map nor a Uri, nothing is played and the activity just stays open.
			if (data == null)
				return;
			data.getScheme(); 
			String host = data.getHost(); 
			// A null host or any other host plays nothing, with no message to the user.
			if(host != null && host.contains("md.akharinkhabar.ir")){
				 videoFragment.playVideo(data.toString());
			}
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		de.greenrobot.event.EventBus.getDefault().register(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

}
