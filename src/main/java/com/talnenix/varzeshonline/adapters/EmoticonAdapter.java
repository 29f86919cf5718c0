/*
 * Feeds a grid or list with fourteen fixed drawable icons, one square ImageView per position.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;

public final class EmoticonAdapter extends BaseAdapter {
   /**
    * The position in this array is the item position, and getItem returns the resource id itself.
    */
   public Integer[] emoticons = {R.drawable.y_1,R.drawable.y_2,R.drawable.y_3,
		   R.drawable.y_4,R.drawable.y_5,R.drawable.y_6,R.drawable.y_7,
		   R.drawable.y_8,R.drawable.y_9,R.drawable.y_10,R.drawable.y_11,
		   R.drawable.y_12,R.drawable.y_13,R.drawable.y_14};
    
    private Context context;
    
    public EmoticonAdapter(Context c) {
		this.context = c;
	}

	@Override
	public int getCount() {
		return emoticons.length;
	}

	@Override
	public Object getItem(int position) {
		return emoticons[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new ImageView is built on every call, and convertView is never reused.
		ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(emoticons[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        // The size is 30 density-independent pixels converted with the app-wide density. At
        // density 2.0 that gives 60 by 60 pixels, and the cast truncates, so density 1.5 gives
        // exactly 45.
        final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        int pixels = (int) (30 * scale);
        imageView.setLayoutParams(new AbsListView.LayoutParams(pixels, pixels));
        
        return imageView;
	}
}
