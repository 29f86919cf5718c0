/*
 * Reacts to tab changes on the home screen: when tab position 2 is selected while
 * AudioPlayerFragment.playerState is 0, it posts a ViewState event on the default EventBus, and
 * other positions do nothing.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.adapters.PositionListener;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.newsdetail.AudioPlayerFragment;

final class HomeTabListener implements PositionListener {

    final HomeActivity activity;

    HomeTabListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPosition(int position) {
        if (position == 2) {
            if (AudioPlayerFragment.playerState == 0) {
                de.greenrobot.event.EventBus.getDefault().post(new ViewState('\0'));
            }
        }

    }
}
