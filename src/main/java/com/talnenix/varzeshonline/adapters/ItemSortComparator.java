/*
 * Orders string arrays ascending by the integer parsed from element 0, returning -1, 0 or 1. Equal
 * counts compare as 0, and a non-numeric first element throws NumberFormatException.
 */
package com.talnenix.varzeshonline.adapters;

import java.util.Comparator;

final class ItemSortComparator implements Comparator {
	final NewsListAdapter2 adapter;
	
	ItemSortComparator(final NewsListAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public final int compare(final Object o, final Object o2) {
		final String[] array = (String[])o;
		final String[] array2 = (String[])o2;
		final int int1 = Integer.parseInt(array[0]);
		final int int2 = Integer.parseInt(array2[0]);
		int n;
		if (int1 == int2) {
			n = 0;
		}
		else if (int1 < int2) {
			n = -1;
		}
		else {
			n = 1;
		}
		return n;
	}
}
