/*
 * Handles a tap on a banner image: the tapped view's tag holds the item index, and the item's Link
 * or NewsID decides where the tap leads.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

final class BannerClickListener implements View.OnClickListener 
{
  final View view;
  final BannerPagerAdapter adapter;
  
  BannerClickListener(BannerPagerAdapter adapter, View view)
  {
    this.adapter = adapter;
    this.view = view;
  }
  
  public final void onClick(View v)
  {
    // The tag is the Integer set by BannerPagerAdapter.instantiateItem; a missing or non-numeric
    // tag throws here.
    int i = Integer.parseInt(v.getTag().toString());
    // A Link longer than two characters takes priority over NewsID, and the length test treats
    // very short values as empty.
    if (((String)((HashMap)this.adapter.items.get(i)).get("Link"))
    		.length() > 2) {
      try
      {
        String str = (String)((HashMap)this.adapter.items.get(i)).get("Link");
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        viewIntent.setData(Uri.parse(str));
        v.getContext().startActivity(viewIntent);
          }
      catch (Exception e)
    {
    	// If the link cannot be opened, for example because no app handles the URI, a short toast
    	// is shown instead of crashing.
    	Toast.makeText(v.getContext(), v.getContext().getString(R.string.maintenance_fault), Toast.LENGTH_SHORT).show();
    } 
      } else if (((String)((HashMap)this.adapter.items.get(i)).get("NewsID")).length() > 2)
        {
      Bundle extras = new Bundle();
      extras.putString("key", (String)((HashMap)this.adapter.items.get(i)).get("NewsID"));
      extras.putString("category", (String)((HashMap)this.adapter.items.get(i)).get("Category"));
      Intent detailIntent = new Intent(v.getContext(), NewsDetailActivity.class);
      detailIntent.putExtras(extras);
      v.getContext().startActivity(detailIntent);
    }
    // This runs after either branch, and also when neither Link nor NewsID qualifies.
    NewsHelper.startNewThread(new MarkItemRunnable(this, i));
  }
}
