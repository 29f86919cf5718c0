/*
 * Mirrors the cache-size seek bar into its label and into the "cacheDir_size" preference, stored
 * as a string, on every progress change. Values below 60 are raised to 60 and the shared toast is
 * shown. Touch start and stop do nothing, so saving depends only on progress changes.
 */
package com.talnenix.varzeshonline.activities;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

final class CacheSizeSeekBarListener implements
        SeekBar.OnSeekBarChangeListener{

    final CacheSettingsDialogListener owner;
    final Toast toast;
    final TextView sizeText;
    final SharedPreferences preferences;
    CacheSizeSeekBarListener(CacheSettingsDialogListener owner, Toast toast, TextView sizeText, SharedPreferences preferences){
        this.owner=owner;
        this.toast=toast;
        this.sizeText=sizeText;
        this.preferences=preferences;
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
        // 60 MB is the smallest allowed cache size
        if (progress < 60) {
            toast.show();
            // Setting the progress here fires onProgressChanged again with 60, which takes the
            // else branch and saves 60 a second time. It cannot loop, because 60 is not below 60.
            // Example: a drag to 40 shows the toast, moves the bar to 60 and stores "60".
            seekBar.setProgress(60);
            String secervalue = 60 + " مگابایت";
            sizeText.setText(secervalue);
            SharedPreferences.Editor editor = preferences.edit();
            // commit() writes the preference synchronously, once for each reported progress step.
            editor.putString("cacheDir_size", String.valueOf(60))
                    .commit();
        } else {
            String secervalue = progress + " مگابایت";
            sizeText.setText(secervalue);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("cacheDir_size", String.valueOf(progress))
                    .commit();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
