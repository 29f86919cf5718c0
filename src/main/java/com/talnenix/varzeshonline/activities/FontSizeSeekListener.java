/*
 * Each move of the seek bar shows its value followed by the news string in the label and stores
 * the value in preferences under "NumberOff".
 */
package com.talnenix.varzeshonline.activities;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;

final class FontSizeSeekListener implements OnSeekBarChangeListener {

    final HomeActivity activity;
    final TextView rankingText;

    FontSizeSeekListener(HomeActivity activity, TextView rankingText) {
        this.activity = activity;
        this.rankingText = rankingText;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Example: progress 20 shows "20 " plus the news string and stores 20.
        this.rankingText.setText(String.valueOf(progress) + " " + this.activity.getResources().getString(R.string.news));
        // commit() writes synchronously on every step of the drag.
        this.activity.preferences.edit().putInt("NumberOff", progress).commit();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
