/*
 * Turns the audio player's notification-button broadcasts into numbered ViewState codes on the
 * default EventBus, so the player side reacts without holding a reference to this receiver.
 */
package com.talnenix.varzeshonline.broadcast;

import de.greenrobot.event.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.talnenix.varzeshonline.assistance.ViewState;

/**
 * Maps the audio player's custom actions to ViewState events posted through EventBus. Any other action,
 * including ACTION_AUDIO_BECOMING_NOISY, posts nothing.
 */
public class AudioReceiverBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The else-if chain binds to the inner if, so it runs only when the action is not
        // ACTION_AUDIO_BECOMING_NOISY, and a null action throws here. The codes are play 0, pause
        // 1, close 2, next 3, previous 4 and title 5, and the second argument of every event is 0.
        if (!intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            if (intent.getAction().equals("akharinkhabar.audioplayer.play"))
                EventBus.getDefault().post(new ViewState(0, (byte) 0));
            else if (intent.getAction().equals("akharinkhabar.audioplayer.pause"))
                EventBus.getDefault().post(new ViewState(1, (byte) 0));
            else if (intent.getAction().equals("akharinkhabar.audioplayer.next"))
                EventBus.getDefault().post(new ViewState(3, (byte) 0));
            else if (intent.getAction().equals("akharinkhabar.audioplayer.previous"))
                EventBus.getDefault().post(new ViewState(4, (byte) 0));
            else if (intent.getAction().equals("akharinkhabar.audioplayer.title"))
                EventBus.getDefault().post(new ViewState(5, (byte) 0));
            else if (intent.getAction().equals("akharinkhabar.audioplayer.close"))
                EventBus.getDefault().post(new ViewState(2, (byte) 0));
    }
}
