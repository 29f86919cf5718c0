// Stand-in for FensterVideoFragment of the app's Fenster fork (com.malmstein.fenster), which no registry
// serves: it plays the URL it is given in a VideoView with a MediaController.
package com.malmstein.fenster.play;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class FensterVideoFragment extends Fragment {

	private VideoView videoView;
	private MediaController controller;
	private FensterPlayerControllerVisibilityListener visibilityListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		videoView = new VideoView(inflater.getContext());
		root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		controller = new MediaController(inflater.getContext()) {
			@Override
			public void show(int timeout) {
				super.show(timeout);
				notifyVisibility(true);
			}

			@Override
			public void hide() {
				super.hide();
				notifyVisibility(false);
			}
		};
		videoView.setMediaController(controller);
		return root;
	}

	@Override
	public void onDestroyView() {
		videoView.stopPlayback();
		super.onDestroyView();
	}

	public void setVisibilityListener(FensterPlayerControllerVisibilityListener listener) {
		visibilityListener = listener;
	}

	public void playVideo(String url) {
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	public void showFensterController() {
		controller.show();
	}

	private void notifyVisibility(boolean visible) {
		if (visibilityListener != null)
			visibilityListener.onControlsVisibilityChange(visible);
	}
}
