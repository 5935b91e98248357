/*
 * Sorts lists by Ordered.getOrder, lowest first; objects that are not Ordered get the maximum int
 * and end up last.
 */
package com.meltano.c2.license;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderComparator implements Serializable, Comparator {
	private static final long serialVersionUID = 1L;
	public static final OrderComparator INSTANCE = new OrderComparator();

	private OrderComparator() {
	}

	public int compare(Object o1, Object o2) {
		int v1 = orderOf(o1);
		int v2 = orderOf(o2);
		// Compares directly instead of subtracting, since MIN_ORDER minus 1 would overflow.
		return v1 < v2 ? -1 : v1 > v2 ? 1 : 0;
	}

	protected int orderOf(Object o1) {
		return (o1 instanceof Ordered) ? ((Ordered) o1).getOrder()
				: 2147483647;
	}

	public static void sort(List list) {
		if (list.size() > 1)
			Collections.sort(list, INSTANCE);
	}
}
