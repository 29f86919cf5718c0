/*
 * Handles a tap on a news detail's play control, choosing the action from the owning
 * NewsDetailTask's stream flags. For audio news, if AudioService isn't running it shows the
 * AudioPlayerFragment and restarts the service, then hands over the bookmark data after a short
 * delay; if the service is already running the data is posted at once. Video news with a stream
 * URL opens a player activity that suits the SDK level, and anything else shows an error toast.
 */
package com.talnenix.varzeshonline.tasks;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.PlayerActivity;
import com.talnenix.varzeshonline.activities.PlayerAdvancedActivity;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.newsdetail.AudioPlayerFragment;
import com.talnenix.varzeshonline.services.AudioService;

import java.util.HashMap;

final class PlayClickListener implements View.OnClickListener {

    final NewsDetailTask activity;
    /**
     * Sent to the player inside ViewState events and as the "map" extra of the video intent.
     */
    final HashMap bookmarkData;

    PlayClickListener(NewsDetailTask activity, HashMap bookmarkData) {
        this.activity = activity;
        this.bookmarkData = bookmarkData;
    }

    @Override
    public final void onClick(final View view) {

        // Audio is checked first, so a news item flagged as both audio and video plays as audio.
        if (this.activity.isVocalStream == 1) {

            if (!AudioService.running) {
                (this.activity.host.getActivity().findViewById(R.id.audio_container))
                        .setVisibility(View.VISIBLE);

                final AudioPlayerFragment fragment = new AudioPlayerFragment();

                this.activity.host.getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.audio_container, fragment).commit();

                final Intent intent = new Intent(
                        this.activity.host.getActivity(),
                        AudioService.class);
                // Stopping before starting restarts the service rather than just starting it.
                this.activity.host.getActivity().stopService(intent);

                this.activity.host.getActivity().startService(intent);

                // The 100 ms delay gives the fragment and the service time to start before
                // PlaybackStartRunnable posts its events.
                NewsHelper.runDelayed(new PlaybackStartRunnable(this), 100);
            } else
                de.greenrobot.event.EventBus.getDefault().post(new ViewState(this.bookmarkData));
        } else if (this.activity.isVideoStream == 1 && (this.activity.streamUrl != null && this.activity.streamUrl.length() > 1)) {

            this.activity.host.markResumePending();
            // API 14 and above gets PlayerAdvancedActivity; older versions get PlayerActivity.
            // Both receive the same "map" extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                final Intent i = new Intent(
                        this.activity.host.getActivity(),
                        PlayerAdvancedActivity.class);
                i.putExtra("map", this.bookmarkData);
                this.activity.host.getActivity().startActivity(i);
            } else {
                final Intent i = new Intent(
                        this.activity.host.getActivity(),
                        PlayerActivity.class);
                i.putExtra("map", this.bookmarkData);
                this.activity.host.getActivity().startActivity(i);
            }

        } else {

            Toast.makeText(
                    this.activity.host.getActivity(),
                    this.activity.host.getString(R.string.play_progressive_error_message),
                    Toast.LENGTH_LONG).show();

        }

    }

}
