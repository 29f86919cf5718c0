/*
 * Supplies the pages of a swipeable banner pager from a list of item maps. instantiateItem
 * inflates a page, loads its Image URL, sets its title and media marker, attaches a
 * BannerClickListener and adds the page to the container; destroyItem removes it again. The page
 * view itself is the key object, which is why isViewFromObject compares by identity.
 */
package com.talnenix.varzeshonline.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;

import java.util.ArrayList;
import java.util.HashMap;

public final class BannerPagerAdapter extends PagerAdapter
{
  final Typeface typeface = FontProvider.getTypeface();
  final ArrayList items;
  private ImageLoader imageLoader;
  private DisplayImageOptions imageOptions;
  /**
   * The page count is passed in separately from items and must not exceed items.size(), or
   * instantiateItem indexes past the end of the list.
   */
  private final int count;
  private final LayoutInflater inflater;
  
  public BannerPagerAdapter(int count, ArrayList items, LayoutInflater inflater)
  {
    this.count = count;
    this.items = items;
    this.inflater = inflater;
    this.imageLoader = ImageLoader.getInstance();
    // Images are cached on disk but not in memory, and the view is reset before each load so an
    // old picture is not shown while a new one arrives.
    this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true).resetViewBeforeLoading(true).build();
  }
  
  @Override
  public final int getCount()
  {
    return this.count;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
	  View page = this.inflater.inflate(R.layout.banner_top, container, false);
		  ImageView imageView = (ImageView)page.findViewById(R.id.imagetop);
		  TextView titleView = (TextView)page.findViewById(R.id.titlenews);
		  this.imageLoader.displayImage((String)((HashMap) this.items.get(position)).get("Image"), imageView, this.imageOptions);
		  // BannerClickListener reads this tag back to find which item was tapped.
		  imageView.setTag(Integer.valueOf(position));
		  imageView.setOnClickListener(new BannerClickListener(this, page));
		  View mediaMarker = page.findViewById(R.id.movie);
		  // Only the exact string True shows the marker; a missing key or different casing hides
		  // it.
		  if ((((HashMap) this.items.get(position)).get("IsMedia") != null) && (((String)((HashMap) this.items.get(position)).get("IsMedia")).contentEquals("True"))) {
			  mediaMarker.setVisibility(View.VISIBLE);
		  }else
			  mediaMarker.setVisibility(View.GONE);
		  

		  titleView.setTypeface(this.typeface);
		  titleView.setText((CharSequence)((HashMap) this.items.get(position)).get("Title"));
		  container.addView(page);
		  return page;
	  }

  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
