/*
 * Opens a bookmarked news item from the bookmark list. The tapped position is looked up in the
 * filtered lists or the full lists, and the item is checked to still be bookmarked. The bookmark
 * detail screen then starts with the id, category, position and the whole id list of the list on
 * screen. Any exception, such as a bad id or position, is logged and the tap does nothing.
 */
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
  
  private BookmarkForAllItemClickListener(BookmarkForAllActivity activity)
  {
    this.activity = activity;
  }
  
  BookmarkForAllItemClickListener(BookmarkForAllActivity activity, byte unused)
  {
    this(activity);
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long rowId)
  {
    try
    {
      NewsItem item = new NewsItem();
      // True only while the search bar is not INVISIBLE and the search found something; an empty
      // search result falls back to the full lists.
      boolean filtered = (this.activity.searchLayout.getVisibility() != View.INVISIBLE) && (this.activity.filteredBookmarks.size() != 0);
      String id = (String)(filtered ? this.activity.filteredIds : this.activity.bookmarkIds).get(position);
      // Ids must be numeric strings. A parse failure falls into the logging catch below.
      item.newsId = Integer.parseInt(id);
      // An item unbookmarked since the list was loaded only gets a short toast and is not opened.
      if (!NewsItem.isBookmarked(id)) {
        Toast.makeText(this.activity, "این خبر از لیست بوکمارک ها حذف شده و قابل مشاهده نیست", Toast.LENGTH_SHORT).show();
      }
      else
      {
        Bundle bundle = new Bundle();
        Object category;
        // While the search bar is shown and has results, the position indexes the
        // filtered lists; otherwise it indexes the full lists. The index must match the list on
        // screen.
        if (filtered)
        {
          category = (String)((HashMap)this.activity.filteredBookmarks.get(position)).get("Category");
          bundle.putString("key", (String)this.activity.filteredIds.get(position));
          bundle.putString("category", (String)category);
          bundle.putInt("position", position);
          // The detail screen receives every id of the current list, so position indexes into
          // keys.
          bundle.putStringArrayList("keys", this.activity.filteredIds);
        }
        else
        {
          category = (String)((HashMap)this.activity.bookmarks.get(position)).get("Category");
          bundle.putString("key", (String)this.activity.bookmarkIds.get(position));
          bundle.putString("category", (String)category);
          bundle.putInt("position", position);
          bundle.putStringArrayList("keys", this.activity.bookmarkIds);
        }
        Intent intent = new Intent(this.activity, BookmarkDetail_FragmentActivity.class);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
      }
    }
    catch (Exception e)
    {
      Log.e("BookmarkForAll", "Could not open bookmark item", e);
    }
  }
}
