/*
 * List adapter for the league strip on the results screen; each row shows a league's icon, loaded
 * through the shared image loader, and its name. The row at the activity's leagueIndex gets a
 * framed background and a full-colour icon. Every other row gets a silver background and a
 * greyscale icon.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.LeagueItem;

import java.util.ArrayList;

final class LeagueListAdapter extends BaseAdapter {
	
	/**
	 * Raw list of LeagueItem objects; only the reference is stored, so getCount sees the caller's
	 * later changes once notifyDataSetChanged is called.
	 */
	private final ArrayList items;
	private final Activity context;
	final ResultsAndMatchesActivity activity;
	
	private ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public LeagueListAdapter(ResultsAndMatchesActivity activity, ArrayList items, Activity context) {
		this.activity = activity;
		this.items = items;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
			// Icons are cached in memory and on disk, and the same placeholder is shown while
			// loading and after a failure.
			displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.picload)
			.showImageOnFail(R.drawable.picload)
			.build();
	}

	@Override
	public final int getCount() {
		int size = 0;
		size = items.size();
		return size;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is just its position.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup arg2) {
			
			View rowView = convertView;

			// Recycled rows are reused as they come, so both branches below must set background
			// and colour filter again, or a reused row would keep its old highlight.
			if (convertView == null) 
			{
				// Inflate the view
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.leaguelist, arg2, false);
			}

			ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
			TextView title = (TextView) rowView.findViewById(R.id.title);
			
			imageLoader.displayImage(((LeagueItem) items.get(position)).iconUrl, icon, displayOptions);
			title.setText(((LeagueItem) items.get(position)).name);
           if (activity.leagueIndex == position) 
            {
                rowView.setBackgroundResource(R.drawable.frameleague);
				icon.clearColorFilter();
            }
			else
			{
				rowView.setBackgroundColor(activity.getResources().getColor(R.color.Silver));
				// Show unselected leagues in grayscale
				ColorMatrix matrix = new ColorMatrix();
				// Saturation 0 removes all colour, leaving a grey image.
				matrix.setSaturation(0);

				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
				icon.setColorFilter(filter);
			}
			return rowView;
	}
}
