package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.HashMap;

final class BookmarkForAllItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookmarkForAllActivity activity;
  
  private BookmarkForAllItemClickListener(BookmarkForAllActivity paramBookmarkForAllActivity)
  {
    this.activity = paramBookmarkForAllActivity;
  }
  
  BookmarkForAllItemClickListener(BookmarkForAllActivity paramBookmarkForAllActivity, byte paramByte)
  {
    this(paramBookmarkForAllActivity);
  }
  
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      NewsItem localNewsItem = new NewsItem();
      boolean filtered = (this.activity.searchLayout.getVisibility() != 4) && (this.activity.filteredBookmarks.size() != 0);
      String id = (String)(filtered ? this.activity.filteredIds : this.activity.bookmarkIds).get(paramInt);
      // Ids must be numeric strings. A parse failure falls into the logging catch below.
      localNewsItem.newsId = Integer.parseInt(id);
      // A bookmark removed since the list loaded shows a toast instead of opening.
      if (!NewsItem.isBookmarked(id)) {
        Toast.makeText(this.activity, "این خبر از لیست بوکمارک ها حذف شده و قابل مشاهده نیست", 0).show();
      }
      else
      {
        Bundle localBundle = new Bundle();
        Object localObject;
        // 4 is INVISIBLE. While the search bar is shown and has results, the position indexes the
        // filtered lists; otherwise it indexes the full lists. The index must match the list on
        // screen.
        if ((this.activity.searchLayout.getVisibility() != 4) && (this.activity.filteredBookmarks.size() != 0))
        {
          localObject = (String)((HashMap)this.activity.filteredBookmarks.get(paramInt)).get("Category");
          localBundle.putString("key", (String)this.activity.filteredIds.get(paramInt));
          localBundle.putString("category", (String)localObject);
          localBundle.putInt("position", paramInt);
          // The whole id list is passed so the detail screen can page through it, starting at
          // position.
          localBundle.putStringArrayList("keys", this.activity.filteredIds);
        }
        else
        {
          localObject = (String)((HashMap)this.activity.bookmarks.get(paramInt)).get("Category");
          localBundle.putString("key", (String)this.activity.bookmarkIds.get(paramInt));
          localBundle.putString("category", (String)localObject);
          localBundle.putInt("position", paramInt);
          localBundle.putStringArrayList("keys", this.activity.bookmarkIds);
        }
        Intent localIntent = new Intent(this.activity, BookmarkDetail_FragmentActivity.class);
        localIntent.putExtras(localBundle);
        this.activity.startActivity(localIntent);
      }
    }
    catch (Exception localException)
    {
      Log.e("BookmarkForAll", "Could not open bookmark item", localException);
    }
  }
}
