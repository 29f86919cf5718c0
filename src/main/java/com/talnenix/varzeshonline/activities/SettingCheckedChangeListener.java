/*
 * Saves a setting's enabled state to OfflineDao whenever its check box toggles, and zeroes the
 * count and image when it is turned off.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnenix.varzeshonline.storage.OfflineDao;

final class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;
    private final TextView valueView;
    private final int settingId;
    private final SeekBar seekBar;

    public SettingCheckedChangeListener(SettingActivity activity, TextView textView, int settingId, SeekBar seekBar) {
        this.activity = activity;
        this.valueView = textView;
        this.settingId = settingId;
        this.seekBar = seekBar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        OfflineDao offlineDao = new OfflineDao();
        offlineDao.cid = settingId;

        // Unchecking zeroes the shown value, the bar and the stored checked, number and img
        // fields.
        if (!isChecked) {
            valueView.setText("0");
            seekBar.setProgress(0);
            offlineDao.checked = 0;
            offlineDao.number = 0;
            offlineDao.img = 0;
        } else {
            offlineDao.checked = 1;
            // Checking reads the count back from the text view, which must hold an integer; e.g.
            // text "5" saves checked 1 and number 5, and keeps the stored img.
            offlineDao.number = Integer.parseInt(valueView.getText().toString());
            offlineDao.img = offlineDao.loadByCid().img;
        }
        offlineDao.save();
    }
}
