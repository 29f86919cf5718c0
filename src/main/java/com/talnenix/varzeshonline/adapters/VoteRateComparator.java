/*
 * Sorts String arrays in ascending order of the int parsed from their first element. A non-numeric
 * first element throws NumberFormatException.
 */
package com.talnenix.varzeshonline.adapters;

import java.util.Comparator;

/** Orders string arrays by the number in their first element. */
final class VoteRateComparator implements Comparator {
    final AkaskhooneAdapter owner;

    VoteRateComparator(AkaskhooneAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int first = Integer.parseInt(((String[]) o1)[0]);
        int second = Integer.parseInt(((String[]) o2)[0]);
        // Comparing instead of subtracting cannot overflow. For example, Integer.MIN_VALUE against
        // 1 still yields -1.
        return first == second ? 0 : first < second ? -1 : 1;
    }
}
