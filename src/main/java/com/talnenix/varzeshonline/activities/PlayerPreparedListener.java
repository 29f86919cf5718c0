/*
 * When the media is prepared, hides the progress view and seeks the video to the saved position.
 */
package com.talnenix.varzeshonline.activities;

import android.media.MediaPlayer;
import android.view.View;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final PlayerActivity activity;

	PlayerPreparedListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		activity.progressView.setVisibility(View.GONE);
		activity.videoView.seekTo(activity.savedPosition);
		// Playback starts on its own only from position 0. A nonzero saved position is restored
		// but left paused.
		if (activity.savedPosition == 0)
			activity.videoView.start();
		else
			activity.videoView.pause();
	}
}
