/*
 * Orders two-element string arrays by the int value of their first element, ascending, and ignores
 * the second element. getView uses it to sort mood count and index pairs; a non-numeric count
 * throws NumberFormatException.
 */
package com.talnenix.varzeshonline.adapters;

import java.util.Comparator;

final class VoteCountComparator implements Comparator {
    final NewsListAdapter4 adapter;

    VoteCountComparator(NewsListAdapter4 newsListAdapter) {
        super();
        this.adapter = newsListAdapter;
    }

    @Override
    public final int compare(Object obj, Object another) {
        String[] arrayOfString1 = (String[]) obj;
        String[] arrayOfString2 = (String[]) another;
        int i = Integer.parseInt(arrayOfString1[0]);
        int j = Integer.parseInt(arrayOfString2[0]);
        if (i == j)
            return 0;
        return i < j ? -1 : 1;
    }
}
