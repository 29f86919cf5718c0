/*
 * Saves a per-setting count from a seek bar into OfflineDao while the matching check box is
 * checked. While the box is unchecked, the bar is held at 0 and nothing is saved.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnenix.varzeshonline.storage.OfflineDao;

final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    final SettingActivity activity;
    private final TextView valueView;
    private final CheckBox checkBox;
    private final int settingId;

    public SeekBarProgressListener(SettingActivity activity, TextView textView, CheckBox checkBox, int settingId) {
        this.activity = activity;
        this.valueView = textView;
        this.checkBox = checkBox;
        this.settingId = settingId;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (checkBox.isChecked()) {
            valueView.setText(String.valueOf(progress));
            // A fresh record for cid is filled and saved on every change; img is copied from the
            // stored record, so the save keeps it.
            OfflineDao offlineDao = new OfflineDao();
            offlineDao.cid = settingId;
            offlineDao.checked = 1;
            offlineDao.number = progress;
            offlineDao.img = offlineDao.loadByCid().img;
            offlineDao.save();
        } else {
            // If progress was above 0, this call fires the listener again with 0; it takes this
            // branch again and stops there because the bar is already 0.
            seekBar.setProgress(0);
            valueView.setText("0");
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
