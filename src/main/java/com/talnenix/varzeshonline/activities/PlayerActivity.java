/*
 * Plays a video stream in a full-screen VideoView with standard media controls, taking the URL
 * from the "StreamUrl" entry of the serializable "map" extra. A progress view is shown before
 * playback is prepared, and PlayerPreparedListener is attached for that moment. The playback
 * position is saved to the instance state and restored on recreation.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

public class PlayerActivity extends Activity {

	private HashMap streamParams;
	private MediaController mediaController;
	VideoView videoView;
	View progressView;
	int savedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stream);
		if (mediaController == null) {
			mediaController = new  MediaController(this);
		}
		
		videoView = (VideoView) findViewById(R.id.video_view);
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) videoView
				.getLayoutParams();
		// Sizes the view to the full screen dimensions reported by NewsHelper rather than to the
		// video's aspect.
		params.width = NewsHelper.getScreenWidth(this);
		params.height = NewsHelper.getScreenHeight(this);
		videoView.setLayoutParams(params);
		progressView = findViewById(R.id.progress);
		progressView.setVisibility(View.VISIBLE);
		try {
			// A missing map or "StreamUrl" entry throws and is caught, leaving the view with no
			// source.
			streamParams = (HashMap) getIntent().getSerializableExtra("map");
			videoView.setMediaController(mediaController);
			videoView.setVideoURI(Uri.parse(((String) streamParams
					.get("StreamUrl"))));
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		videoView.requestFocus();
		videoView.setOnPreparedListener(new PlayerPreparedListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedPosition = savedInstanceState.getInt("Position");
		videoView.seekTo(savedPosition);
	}

	// invoked when the activity may be temporarily destroyed, save the instance
	// state
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current position in milliseconds for onRestoreInstanceState, then pauses
		// playback.
		outState.putInt("Position", videoView.getCurrentPosition());
		videoView.pause();
	}

}
