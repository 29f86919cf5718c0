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

/**
 * A "Link" longer than 2 chars opens through ACTION_VIEW. Otherwise a "NewsID" longer than 2 opens
 * NewsDetailActivity with the item's "Category".
 */
final class BannerClickListener implements View.OnClickListener 
{
  final View view;
  final BannerPagerAdapter adapter;
  
  BannerClickListener(BannerPagerAdapter paramBannerPagerAdapter, View view)
  {
    this.adapter = paramBannerPagerAdapter;
    this.view = view;
  }
  
  public final void onClick(View paramView)
  {
    int i = Integer.parseInt(paramView.getTag().toString());
    // "Link" must be non-null, and so must "NewsID" when the link is short. If starting the view
    // intent throws, a maintenance toast is shown instead.
    if (((String)((HashMap)this.adapter.items.get(i)).get("Link"))
    		.length() > 2) {
      try
      {
        String str = (String)((HashMap)this.adapter.items.get(i)).get("Link");
        Intent localIntent2 = new Intent("android.intent.action.VIEW");
        localIntent2.setData(Uri.parse(str));
        paramView.getContext().startActivity(localIntent2);
          }
      catch (Exception paramviewexception)
    {
    	Toast.makeText(paramView.getContext(), paramView.getContext().getString(R.string.maintenance_fault), Toast.LENGTH_SHORT).show();
    } 
      } else if (((String)((HashMap)this.adapter.items.get(i)).get("NewsID")).length() > 2)
        {
      Bundle localBundle = new Bundle();
      localBundle.putString("key", (String)((HashMap)this.adapter.items.get(i)).get("NewsID"));
      localBundle.putString("category", (String)((HashMap)this.adapter.items.get(i)).get("Category"));
      Intent localIntent1 = new Intent(paramView.getContext(), NewsDetailActivity.class);
      localIntent1.putExtras(localBundle);
      paramView.getContext().startActivity(localIntent1);
    }
    // Runs on every click, whether or not a screen was opened.
    NewsHelper.startNewThread(new MarkItemRunnable(this, i));
  }
}
