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

/**
 * Home grid adapter. Each item is a HashMap of strings: "xaxis" is the column span, "yaxis" is the
 * height in cells, and "id" 0 selects the rotating flipper.
 */
public final class StaggeredGridAdapter extends BaseAdapter
{
  public ImageLoader imageLoader;
  Context context;
  LayoutInflater inflater;
  Random random = new Random();
  ArrayList items;
  final Typeface typeface = FontProvider.getTypeface();
  private HashMap currentItem;
  DisplayImageOptions photoOptions = null;
  private StaggeredGridView gridView = null;
  DisplayImageOptions dastchinOptions = null;
  
  public StaggeredGridAdapter(Context paramContext, ArrayList paramArrayList, StaggeredGridView paramStaggeredGridView)
  {
    inflater = LayoutInflater.from(paramContext);
    this.gridView = paramStaggeredGridView;
    this.items = paramArrayList;
    this.imageLoader = ImageLoader.getInstance();
    this.photoOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.photoloading).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.photoloading).build();
    this.dastchinOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.dastchinloading).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.dastchinloading).build();
    this.context = paramContext;
  }
  
  public final int getCount()
  {
    return this.items.size();
  }
  
  /**
   * getItem and getItemId carry nothing, so callers read items by position.
   */
  public final Object getItem(int paramInt)
  {
    return null;
  }
  
  public final long getItemId(int paramInt)
  {
    return 0L;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
	  int i, j, k;
	  GridItemHolder localGridItemHolder;
	  View localView;
    try {
      // currentItem is overwritten on every call, so listeners capture the position instead of
      // this map.
      this.currentItem = ((HashMap)this.items.get(position));
      
      // "xaxis", "yaxis" and "id" must be integer strings. Any failure in this block returns
      // convertView exactly as passed in.
      i = Integer.parseInt((String)this.currentItem.get("xaxis"));
      j = Integer.parseInt((String)this.currentItem.get("yaxis"));
      k = Integer.parseInt((String)this.currentItem.get("id"));
      // Reuse depends on convertView having been inflated below with a GridItemHolder tag.
      if (convertView != null)
      {
        localGridItemHolder = (GridItemHolder)convertView.getTag();
        localView = convertView;
      }
      else {
          localView = this.inflater.inflate(R.layout.element_item_new, parent, false);

          try {
            localGridItemHolder = new GridItemHolder();
            localGridItemHolder.image1 = ((ImageView) localView.findViewById(R.id.imageView1));
            localGridItemHolder.image2 = ((ImageView) localView.findViewById(R.id.imageView2));
            localGridItemHolder.image3 = ((ImageView) localView.findViewById(R.id.imageView3));
            localGridItemHolder.image4 = ((ImageView) localView.findViewById(R.id.imageView4));
            localGridItemHolder.flipper = ((ViewFlipper) localView.findViewById(R.id.flipper));
            localGridItemHolder.caption = ((TextView) localView.findViewById(R.id.myImageViewText));
            localGridItemHolder.soundIcon = ((ImageView) localView.findViewById(R.id.soundimg));
            localView.setTag(localGridItemHolder);
          }
          catch (Exception holderException)
          {
            // If building the holder throws, the freshly inflated view is returned unbound.
            return localView;
          }
      }
    }
    catch (Exception localException)
    {
      return convertView;
    }
    try
    {
      // Id 0 cycles three thumbnails in the flipper every 3000 ms and hides image4. Both branches
      // set both visibilities because a recycled cell may come from the other kind.
      if (k == 0)
      {
    	  this.imageLoader.displayImage((String)this.currentItem.get("thumb_url"), localGridItemHolder.image1, this.photoOptions);
          this.imageLoader.displayImage((String)this.currentItem.get("thumb_url2"), localGridItemHolder.image2, this.photoOptions);
          this.imageLoader.displayImage((String)this.currentItem.get("thumb_url3"), localGridItemHolder.image3, this.photoOptions);
          localGridItemHolder.flipper.setFlipInterval(3000);
          localGridItemHolder.flipper.startFlipping();
          localGridItemHolder.flipper.setOnClickListener(new GridItemClickListener(this, position));
          localGridItemHolder.image4.setVisibility(8);
          localGridItemHolder.flipper.setVisibility(0);
        }
        else
        {
          // Items spanning 2 by 1 use the dastchin loading drawable; all others use the photo one.
          this.imageLoader.displayImage((String)this.currentItem.get("thumb_url"), localGridItemHolder.image4, i == 2 && j == 1 ? dastchinOptions : photoOptions);
          localGridItemHolder.image4.setOnClickListener(new GridItemClickListener(this, position));
          localGridItemHolder.flipper.setVisibility(8);
          localGridItemHolder.image4.setVisibility(0);
        }

        StaggeredGridView.LayoutParams localLayoutParams = new StaggeredGridView.LayoutParams(localView.getLayoutParams());
        localLayoutParams.span = i;
        Context localContext = this.context;
        Point localPoint = NewsHelper.getDisplaySize(((WindowManager)localContext.getSystemService("window")).getDefaultDisplay());
        int screenWidth = localPoint.x;
        double d;
        // The cell unit is a third of the screen width in portrait (orientation 1) and a quarter
        // otherwise, minus 5 dp. For example, 1080 px at density 3 gives 1080/3 - 15 = 345, and
        // "yaxis" 2 gives 690. The unit is truncated to int before it is multiplied.
        if (localContext.getResources().getConfiguration().orientation == 1)
          d = screenWidth / 3.0D - 5.0F * AppContext.getDensity();
        else
          d = screenWidth / 4.0D - 5.0F * AppContext.getDensity();
        localLayoutParams.height = (int)d * j;
        localGridItemHolder.caption.setText("\u00a0\u00a0" + (String)this.currentItem.get("title") + "\u00a0\u00a0");
        localGridItemHolder.caption.setTag(this.currentItem.get("id"));
        localGridItemHolder.caption.setTypeface(this.typeface);
        // The multimedia category shows a square sound icon: full cell height on phones (istablet
        // 0), half of it on tablets.
        if (k == this.context.getResources().getInteger(R.integer.category_multimedia))
        {
          localGridItemHolder.soundIcon.setVisibility(0);
          if (this.context.getResources().getInteger(R.integer.istablet) == 0)
          {
            localGridItemHolder.soundIcon.getLayoutParams().height = localLayoutParams.height;
            localGridItemHolder.soundIcon.getLayoutParams().width = localLayoutParams.height;
          }
          else
          {
            localGridItemHolder.soundIcon.getLayoutParams().height = localLayoutParams.height / 2;
            localGridItemHolder.soundIcon.getLayoutParams().width = localLayoutParams.height / 2;
          }
        }
        else
          localGridItemHolder.soundIcon.setVisibility(8);
        // "isbannerstyle" must be present; "1" hides the caption and any other value shows it.
        if (((String)this.currentItem.get("isbannerstyle")).contentEquals("1"))
          localGridItemHolder.caption.setVisibility(8);
        else
          localGridItemHolder.caption.setVisibility(0);
        localView.setLayoutParams(localLayoutParams);
      }
    catch (Exception localException)
    {
      // a view that could not be fully bound is shown as far as it got
    }
    return localView;
  }
}
