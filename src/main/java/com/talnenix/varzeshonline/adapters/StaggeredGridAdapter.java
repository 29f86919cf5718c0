/*
 * Binds a list of item maps to cells of a StaggeredGridView. Each map gives xaxis as the column
 * span, yaxis as the height in row units, and an id; an id of 0 gets three thumbnails cycling in a
 * ViewFlipper, and any other id gets a single image. getView sizes the cell through
 * StaggeredGridView.LayoutParams, sets the caption and sound icon, and wires a
 * GridItemClickListener that reads items and context directly from this adapter.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class StaggeredGridAdapter extends BaseAdapter
{
  public ImageLoader imageLoader;
  Context context;
  LayoutInflater inflater;
  Random random = new Random();
  ArrayList items;
  final Typeface typeface = FontProvider.getTypeface();
  /**
   * Holds the item being bound by the current getView call. It is a field shared between calls, so
   * getView calls must not overlap.
   */
  private HashMap currentItem;
  DisplayImageOptions photoOptions = null;
  private StaggeredGridView gridView = null;
  DisplayImageOptions dastchinOptions = null;
  
  public StaggeredGridAdapter(Context context, ArrayList items, StaggeredGridView gridView)
  {
    inflater = LayoutInflater.from(context);
    this.gridView = gridView;
    this.items = items;
    this.imageLoader = ImageLoader.getInstance();
    // Both option sets cache in memory and on disk and show a placeholder while loading and on
    // failure; they differ only in which placeholder they use.
    this.photoOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.photoloading).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.photoloading).build();
    this.dastchinOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.dastchinloading).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.dastchinloading).build();
    this.context = context;
  }
  
  public final int getCount()
  {
    return this.items.size();
  }
  
  public final Object getItem(int position)
  {
    // This always returns null, and getItemId always returns 0; item data is read from items
    // directly, as GridItemClickListener does.
    return null;
  }
  
  public final long getItemId(int position)
  {
    return 0L;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
	  int i, j, k;
	  GridItemHolder holder;
	  View view;
    try {
      this.currentItem = ((HashMap)this.items.get(position));
      
      // xaxis, yaxis and id must be decimal strings; a missing or bad value lands in the outer
      // catch, and convertView is returned unbound.
      i = Integer.parseInt((String)this.currentItem.get("xaxis"));
      j = Integer.parseInt((String)this.currentItem.get("yaxis"));
      k = Integer.parseInt((String)this.currentItem.get("id"));
      if (convertView != null)
      {
        // A recycled view carries the GridItemHolder that was set when it was first inflated.
        holder = (GridItemHolder)convertView.getTag();
        view = convertView;
      }
      else {
          view = this.inflater.inflate(R.layout.element_item_new, parent, false);

          try {
            holder = new GridItemHolder();
            holder.image1 = ((ImageView) view.findViewById(R.id.imageView1));
            holder.image2 = ((ImageView) view.findViewById(R.id.imageView2));
            holder.image3 = ((ImageView) view.findViewById(R.id.imageView3));
            holder.image4 = ((ImageView) view.findViewById(R.id.imageView4));
            holder.flipper = ((ViewFlipper) view.findViewById(R.id.flipper));
            holder.caption = ((TextView) view.findViewById(R.id.myImageViewText));
            holder.soundIcon = ((ImageView) view.findViewById(R.id.soundimg));
            view.setTag(holder);
          }
          catch (Exception holderException)
          {
            // If building the holder fails, the bare inflated view is returned without a tag.
            return view;
          }
      }
    }
    catch (Exception e)
    {
      return convertView;
    }
    try
    {
      // A recycled cell may have been shown in the other mode, so each branch sets the visibility
      // of both the flipper and image4.
      if (k == 0)
      {
    	  this.imageLoader.displayImage((String)this.currentItem.get("thumb_url"), holder.image1, this.photoOptions);
          this.imageLoader.displayImage((String)this.currentItem.get("thumb_url2"), holder.image2, this.photoOptions);
          this.imageLoader.displayImage((String)this.currentItem.get("thumb_url3"), holder.image3, this.photoOptions);
          holder.flipper.setFlipInterval(3000);
          holder.flipper.startFlipping();
          holder.flipper.setOnClickListener(new GridItemClickListener(this, position));
          holder.image4.setVisibility(View.GONE);
          holder.flipper.setVisibility(View.VISIBLE);
        }
        else
        {
          // Only a cell two columns wide and one unit high uses the dastchin placeholder.
          this.imageLoader.displayImage((String)this.currentItem.get("thumb_url"), holder.image4, i == 2 && j == 1 ? dastchinOptions : photoOptions);
          holder.image4.setOnClickListener(new GridItemClickListener(this, position));
          holder.flipper.setVisibility(View.GONE);
          holder.image4.setVisibility(View.VISIBLE);
        }

        StaggeredGridView.LayoutParams params = new StaggeredGridView.LayoutParams(view.getLayoutParams());
        params.span = i;
        Context ctx = this.context;
        Point displaySize = NewsHelper.getDisplaySize(((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        int screenWidth = displaySize.x;
        double d;
        // An orientation value of 1 means portrait, which gives three row units across the screen;
        // otherwise there are four. For a 1080-pixel-wide portrait screen at density 3, d = 360 -
        // 15 = 345.
        if (ctx.getResources().getConfiguration().orientation == 1)
          d = screenWidth / 3.0D - 5.0F * AppContext.getDensity();
        else
          d = screenWidth / 4.0D - 5.0F * AppContext.getDensity();
        // The cast truncates d before multiplying, so with d = 345.6 and yaxis 2 the height is
        // 690, not 691.
        params.height = (int)d * j;
        // The title is padded with two non-breaking spaces on each side.
        holder.caption.setText("\u00a0\u00a0" + (String)this.currentItem.get("title") + "\u00a0\u00a0");
        holder.caption.setTag(this.currentItem.get("id"));
        holder.caption.setTypeface(this.typeface);
        // The id, not a category field, is compared with the multimedia resource integer.
        if (k == this.context.getResources().getInteger(R.integer.category_multimedia))
        {
          holder.soundIcon.setVisibility(View.VISIBLE);
          // On non-tablet layouts the icon is a square as tall as the cell, and on tablets it is
          // half that; for a 345-pixel cell that means 345 or 172 pixels.
          if (this.context.getResources().getInteger(R.integer.istablet) == 0)
          {
            holder.soundIcon.getLayoutParams().height = params.height;
            holder.soundIcon.getLayoutParams().width = params.height;
          }
          else
          {
            holder.soundIcon.getLayoutParams().height = params.height / 2;
            holder.soundIcon.getLayoutParams().width = params.height / 2;
          }
        }
        else
          holder.soundIcon.setVisibility(View.GONE);
        // Only the exact string 1 hides the caption. A missing isbannerstyle throws before the
        // layout params are applied, and the view is returned as far as it got.
        if (((String)this.currentItem.get("isbannerstyle")).contentEquals("1"))
          holder.caption.setVisibility(View.GONE);
        else
          holder.caption.setVisibility(View.VISIBLE);
        view.setLayoutParams(params);
      }
    catch (Exception e)
    {
      // a view that could not be fully bound is shown as far as it got
    }
    return view;
  }
}
