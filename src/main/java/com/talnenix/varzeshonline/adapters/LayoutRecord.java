/*
 * Stores per-item layout data for the staggered grid: column, span, height, id and optional
 * margins above and below each spanned column.
 */
package com.talnenix.varzeshonline.adapters;

final class LayoutRecord
{
  public int height;
  public int span;
  public int column;
  public long id = -1L;
  /**
   * There are two slots per spanned column: index col*2 holds the margin above and col*2+1 the
   * margin below. When this is null, every margin reads as 0.
   */
  private int[] margins;

  private LayoutRecord()
  {
  }

  LayoutRecord(byte ignored)
  {
    this();
  }
  
  private void ensureMargins()
  {
    if (this.margins == null)
      this.margins = new int[this.span * 2];
  }
  
  public final int getAbove(int col)
  {
    return this.margins == null ? 0 : this.margins[(col * 2)];
  }
  
  public final void setAbove(int col, int margin)
  {
    // Setting 0 on a record without margins allocates nothing, since the getters already return 0
    // in that case.
    if ((this.margins != null) || (margin != 0))
    {
      ensureMargins();
      this.margins[(col * 2)] = margin;
    }
  }
  
  public final int getBelow(int col)
  {
    return this.margins == null ? 0 : this.margins[(1 + col * 2)];
  }
  
  public final void setBelow(int col, int margin)
  {
    if ((this.margins != null) || (margin != 0))
    {
      ensureMargins();
      this.margins[(col * 2 + 1)] = margin;
    }
  }
  
  public final String toString()
  {
    String str = "LayoutRecord{c=" + this.column + ", id=" + this.id + 
    		" h=" + this.height + " s=" + this.span;
    if (this.margins != null)
    {
      str = str + " margins[above, below](";
      for (int i = 0; ; i += 2)
      {
        if (i >= this.margins.length)
        {
          str = str + ")";
          break;
        }
        str = str + "[" + this.margins[i] + ", " + this.margins[(i + 1)] + "]";
      }
    }
    str = str + "}";
    return str;
  }
}
