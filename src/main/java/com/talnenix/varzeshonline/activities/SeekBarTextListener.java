/*
 * Mirrors a SeekBar's progress into a TextView as decimal text on every change, whether it comes
 * from the user or from code. The start and end of a touch are ignored.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarTextListener
        implements SeekBar.OnSeekBarChangeListener {
    private final TextView output;

    public SeekBarTextListener(TextView text) {
        output = text;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress,
                                  boolean fromUser) {
        String s = String.valueOf(progress);
        output.setText(s);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
