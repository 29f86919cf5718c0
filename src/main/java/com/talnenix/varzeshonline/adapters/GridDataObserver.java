/*
 * Keeps a StaggeredGridView in step with its adapter by updating item counts, dropping transient
 * views and requesting layout on each change.
 */
package com.talnenix.varzeshonline.adapters;

import android.database.DataSetObserver;

final class GridDataObserver extends DataSetObserver
{
  final StaggeredGridView grid;

  private GridDataObserver(StaggeredGridView gridView)
  {
    this.grid = gridView;
  }

  GridDataObserver(StaggeredGridView gridView, byte ignored)
  {
    this(gridView);
  }

  public final void onChanged()
  {
    StaggeredGridView.markDataChanged(this.grid);
    this.grid.oldItemCount = this.grid.itemCount;
    this.grid.itemCount = this.grid.adapter.getCount();
    this.grid.recycler.clearTransient();
    // Without stable ids, old positions cannot be matched to new items, so layout records and
    // views are discarded and every column's bottom is reset to its top.
    if (!this.grid.hasStableIds)
    {
      this.grid.layoutRecords.clear();
      StaggeredGridView.recycleAllViews(this.grid);
      int i = this.grid.columnCount;
      for (int j = 0; j < i; j++)
        this.grid.itemBottoms[j] = this.grid.itemTops[j];
    }
    this.grid.requestLayout();
  }

  public final void onInvalidated()
  {
  }
}
