/*
 * Orders String arrays by their first element read as an int, ascending, so ["3"] sorts before
 * ["12"], where plain string order would put "12" first.
 */
package com.talnenix.varzeshonline.adapters;

import java.util.Comparator;

final class IdOrderComparator implements Comparator
{
    final NewsListAdapter owner;

    IdOrderComparator(final NewsListAdapter adapter)
    {
        super();
        owner = adapter;
    }

    @Override
    public final int compare(Object left, Object right)
    {
        left = (String[])left;
        right = (String[])right;
        // A non-numeric first element throws NumberFormatException.
        int i = Integer.parseInt(((String[])left)[0]);
        int j = Integer.parseInt(((String[])right)[0]);
        int k;
        if(i != j)
            if(i < j)
                k = -1;
            else
                k = 1;
        else
            k = 0;
        return k;
    }
}
