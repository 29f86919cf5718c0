/*
 * Empties the image loader's disk cache when its button is clicked, confirms with a toast, and
 * sets the dialog's size label to a fixed zero-size text.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.R;

final class CacheClearClickListener implements View.OnClickListener{
    final CacheSettingsDialogListener owner;
    final TextView sizeLabel;
    CacheClearClickListener(CacheSettingsDialogListener owner,TextView sizeLabel){
        this.owner=owner;
        this.sizeLabel=sizeLabel;

    }
    @Override
    public final void onClick(View v) {

        ImageLoader.getInstance().clearDiskCache();
        Toast.makeText(this.owner.activity.getApplicationContext(),
                owner.activity.getString(R.string.clear_cache),
                Toast.LENGTH_SHORT).show();
        // The label is not measured again after clearing; it is overwritten with a constant zero
        // value.
        sizeLabel
                .setText("سایز فعلی پوشه تصاویر : 0 مگابایت ");
    }
}
