/*
 * Pools views for StaggeredGridView. Ordinary views go into one scrap list per view type for
 * reuse, while views with transient state are held by adapter position and returned only for that
 * position.
 */
package com.talnenix.varzeshonline.adapters;

import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

final class ViewRecycler
{
  private int viewTypeCount;
  private int maxScrap;
  /**
   * This is created on first need, so it may be null.
   */
  private SparseArray transientViews;
  private ArrayList[] scrapViews;
  final StaggeredGridView gridView;
  
  private ViewRecycler(StaggeredGridView outerClass)
  {
    this.gridView = outerClass;
  }

  ViewRecycler(StaggeredGridView outerClass, byte ignored)
  {
    this(outerClass);
  }
  
  public final void clearAll()
  {
    int i = this.viewTypeCount;
    for (int j = 0; ; j++)
    {
      if (j >= i)
      {
        if (this.transientViews != null)
          this.transientViews.clear();
        return;
      }
      this.scrapViews[j].clear();
    }
  }
  
  /**
   * This must run before clearAll, addScrapView or getScrapView, because they index scrapViews.
   * Changing the count drops all existing scrap.
   */
  public final void setViewTypeCount(int count)
  {
    if (count <= 0)
      throw new IllegalArgumentException("Must have at least one view type (" + count + " types reported)");
    if (count != this.viewTypeCount)
    {
      ArrayList[] arrayOfArrayList = new ArrayList[count];
      for (int i = 0; i < count; i++)
        arrayOfArrayList[i] = new ArrayList();
      this.viewTypeCount = count;
      this.scrapViews = arrayOfArrayList;
    }
  }
  
  public final void addScrapView(View view)
  {
    StaggeredGridView.LayoutParams params = (StaggeredGridView.LayoutParams)view.getLayoutParams();
    if (ViewCompat.hasTransientState(view))
    {
      if (this.transientViews == null)
        this.transientViews = new SparseArray();
      this.transientViews.put(params.position, view);
    }
    else
    {
      // maxScrap grows to the largest child count seen and never shrinks. A type's list stops
      // accepting views at that size, and any extra views are simply not kept.
      int i = this.gridView.getChildCount();
      if (i > this.maxScrap)
        this.maxScrap = i;
      // params.viewType must be below the count given to setViewTypeCount.
      ArrayList scrap = this.scrapViews[params.viewType];
      if (scrap.size() < this.maxScrap)
        scrap.add(view);
    }
  }
  
  public final View getTransientView(int position)
  {
    View view;
    if (this.transientViews == null)
      view = null;
    else
    {
      view = (View)this.transientViews.get(position);
      if (view != null)
        this.transientViews.remove(position);
    }
    return view;
  }
  
  public final void clearTransient()
  {
    if (this.transientViews != null)
      this.transientViews.clear();
  }
  
  public final View getScrapView(int viewType)
  {
    ArrayList scrap = this.scrapViews[viewType];
    View view;
    if (scrap.isEmpty())
      view = null;
    else
    {
      // Views are taken from the end of the list, so the most recently scrapped view is reused
      // first and removal needs no shifting.
      int i = -1 + scrap.size();
      view = (View)scrap.get(i);
      scrap.remove(i);
    }
    return view;
  }
}
