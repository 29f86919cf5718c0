/*
 * Builds and shows a new cache-settings dialog on every click. It first measures the image
 * loader's cache folder with SettingActivity.computeFolderSize, then fills the size label and sets
 * the seek bar from the "cacheDir_size" preference, which defaults to "300". It hands the dialog's
 * views to three helpers. CacheSizeSeekBarListener writes the chosen cap back to the same
 * preferences, CacheClearClickListener gets the size label so it can reset it, and
 * CacheDialogDismissClickListener closes the dialog.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;

import java.io.File;

final class CacheSettingsDialogListener implements
        View.OnClickListener {
    final SettingActivity activity;

    CacheSettingsDialogListener(SettingActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {

        final Dialog o_memori_cach = new Dialog(this.activity);
        o_memori_cach.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        File cache = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(
                this.activity.getApplicationContext(), true);
        long size = SettingActivity.computeFolderSize(cache);

        // Android requires requestWindowFeature before setContentView; after content is added,
        // requesting the feature throws.
        o_memori_cach.requestWindowFeature(Window.FEATURE_NO_TITLE);
        o_memori_cach.setContentView(R.layout.costume_dialog_for_memory_cache);
        o_memori_cach.setTitle("");

        final SharedPreferences prefs = activity
                .getSharedPreferences(
                        "com.talnenix.latestnews",
                        Context.MODE_PRIVATE);

        TextView TV = (TextView) o_memori_cach.findViewById(R.id.text_Cap);
        TV.setText("سقف حجم پوشه مورد نظر را انتخاب کنید ");
        TV.setTypeface(activity.titleTypeface);
        TextView TV2 = (TextView) o_memori_cach.findViewById(R.id.imgfoldersize);
        TV2.setTypeface(activity.titleTypeface);
        // The division is done on longs before the cast, so the shown size is whole megabytes
        // only. For example, 5,500,000 bytes / 1048576 = 5, which is shown as "5.0".
        TV2.setText("سایز فعلی پوشه تصاویر : "
                + String.valueOf((double)(size / 1048576L))
                + " مگابایت ");

        SeekBar seekBar = (SeekBar) o_memori_cach.findViewById(R.id.seekBar1);
        final TextView seekbarvalue = (TextView) o_memori_cach
                .findViewById(R.id.seekbarvalue);
        seekbarvalue.setTypeface(activity.titleTypeface);
        String secervalue;
        // A value stored under the key with the unit suffix wins. Otherwise the label is the
        // "cacheDir_size" number plus the suffix, so "300" with the suffix when nothing is saved.
        secervalue = prefs.getString("cacheDir_size مگابایت",
                prefs.getString("cacheDir_size", "300") + " مگابایت");
        seekbarvalue.setText(secervalue);
        // The seek bar is positioned before its change listener is attached below. Setting this
        // initial value therefore neither writes preferences nor shows the minimum-size toast.
        seekBar.setProgress(Integer.parseInt(prefs.getString(
                "cacheDir_size", "300")));
        // One toast instance is created per dialog and reused for every value below the minimum.
        final Toast toast = Toast.makeText(
                this.activity.getApplicationContext(),
                "کمینه   60   می باشد", Toast.LENGTH_LONG);
        seekBar.setOnSeekBarChangeListener(new CacheSizeSeekBarListener(this, toast, seekbarvalue, prefs));
        Button cacheclearbutton = (Button) o_memori_cach
                .findViewById(R.id.cacheclearbutton);
        cacheclearbutton.setTypeface(activity.titleTypeface);
        cacheclearbutton.setOnClickListener(new CacheClearClickListener(this, TV2));



        Button dismissbutton = (Button) o_memori_cach
                .findViewById(R.id.dismissbutton);
        dismissbutton.setTypeface(activity.titleTypeface);
        dismissbutton.setOnClickListener(new CacheDialogDismissClickListener(this, o_memori_cach));

        // Any exception thrown while showing the dialog is swallowed, so the click then has no
        // visible effect.
        try{
            o_memori_cach.show();// show dialog
        }catch(Exception e)
        {}
    }

}
