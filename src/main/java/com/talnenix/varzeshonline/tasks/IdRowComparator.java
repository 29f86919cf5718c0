package com.talnenix.varzeshonline.tasks;

import java.util.Comparator;

/**
 * Sorts string arrays by their first element (numeric ID) in ascending order.
 */
final class IdRowComparator implements Comparator {

    final NewsDetailTask owner;

    IdRowComparator(NewsDetailTask o) {
        owner = o;
    }

    @Override
    public final int compare(Object o1, Object o2) {

        int s1 = Integer.parseInt(((String[]) o1)[0]);
        int s2 = Integer.parseInt(((String[]) o2)[0]);

        if (s1 == s2) {
            return 0;
        } else {
            return s1 < s2 ? -1 : 1;
        }
    }

}
