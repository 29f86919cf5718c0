package com.talnenix.varzeshonline.adapters;

import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

/**
 * Pools detached grid children by view type for reuse. Views with transient state are kept by
 * adapter position instead.
 */
final class ViewRecycler
{
  private int viewTypeCount;
  private int maxScrap;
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
   * Must run before the other methods, since scrapViews is null until then. Changing the count
   * discards all pooled views; the same count keeps them.
   */
  public final void setViewTypeCount(int paramInt)
  {
    if (paramInt <= 0)
      throw new IllegalArgumentException("Must have at least one view type (" + paramInt + " types reported)");
    if (paramInt != this.viewTypeCount)
    {
      ArrayList[] arrayOfArrayList = new ArrayList[paramInt];
      for (int i = 0; i < paramInt; i++)
        arrayOfArrayList[i] = new ArrayList();
      this.viewTypeCount = paramInt;
      this.scrapViews = arrayOfArrayList;
    }
  }
  
  public final void addScrapView(View paramView)
  {
    StaggeredGridView.LayoutParams localLayoutParams = (StaggeredGridView.LayoutParams)paramView.getLayoutParams();
    // A transient-state view is keyed by its position, so only that item gets it back. A later
    // view at the same position replaces it.
    if (ViewCompat.hasTransientState(paramView))
    {
      if (this.transientViews == null)
        this.transientViews = new SparseArray();
      this.transientViews.put(localLayoutParams.position, paramView);
    }
    else
    {
      // The pool cap grows to the largest child count seen and never shrinks; views beyond it are
      // dropped.
      int i = this.gridView.getChildCount();
      if (i > this.maxScrap)
        this.maxScrap = i;
      ArrayList localArrayList = this.scrapViews[localLayoutParams.viewType];
      if (localArrayList.size() < this.maxScrap)
        localArrayList.add(paramView);
    }
  }
  
  /**
   * Hands out a view at most once: it is removed on return, and null means none is held.
   */
  public final View getTransientView(int paramInt)
  {
    View localView;
    if (this.transientViews == null)
      localView = null;
    else
    {
      localView = (View)this.transientViews.get(paramInt);
      if (localView != null)
        this.transientViews.remove(paramInt);
    }
    return localView;
  }
  
  public final void clearTransient()
  {
    if (this.transientViews != null)
      this.transientViews.clear();
  }
  
  /**
   * Returns the most recently added view of that type, or null when the pool is empty.
   */
  public final View getScrapView(int paramInt)
  {
    ArrayList localArrayList = this.scrapViews[paramInt];
    View localView;
    if (localArrayList.isEmpty())
      localView = null;
    else
    {
      int i = -1 + localArrayList.size();
      localView = (View)localArrayList.get(i);
      localArrayList.remove(i);
    }
    return localView;
  }
}
