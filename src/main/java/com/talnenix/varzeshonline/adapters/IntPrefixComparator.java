/*
 * Orders String arrays by the integer in their first element, so an array starting with "9" sorts
 * before one starting with "10", although text order would put "10" first.
 */
package com.talnenix.varzeshonline.adapters;

import java.util.Comparator;

final class IntPrefixComparator implements Comparator
{
  final NewsListAdapter3 owner;
  
  IntPrefixComparator(NewsListAdapter3 adapter)
  {
    this.owner = adapter;
  }
  
  public final int compare(Object first, Object second)
  {
    String[] arrayOfString1 = (String[])first;
    String[] arrayOfString2 = (String[])second;
    int i = Integer.parseInt(arrayOfString1[0]);
    int j = Integer.parseInt(arrayOfString2[0]);
    // Explicit branches are used instead of i - j, which avoids int overflow when the values are
    // far apart.
    int k;
    if (i == j)
      k = 0;
    else if (i < j)
      k = -1;
    else
      k = 1;
    return k;
  }
}
