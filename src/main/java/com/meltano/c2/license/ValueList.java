/*
 * Holds Comparable values taken from an array, with nulls dropped. An empty list reports size -1
 * rather than 0, so callers should test isEmpty instead of comparing size with zero.
 */
package com.meltano.c2.license;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ValueList implements Iterable<Comparable> {
	private Iterator<Comparable> iterator;
	private int size;
	private static final int EMPTY_SIZE = -1;
	private ImmutableList<Comparable> cache;

	public boolean isEmpty() {
		return size == -1;
	}

	private ValueList(Iterator<Comparable> iterator, int count) {
		this.iterator = iterator;
		this.size = count;
	}

	public static ValueList of(Comparable... array) {
		if ((array == null) || (array.length == 0)) {
			return new ValueList(null, -1);
		}
		List<Comparable> templist = Arrays.asList(array);
		List<Comparable> list = new ArrayList();
		list.addAll(templist);

		// Every null is removed: of(a, null, b) has size 2, and of(null) is empty.
		while (list.contains(null)) {
			list.remove(null);
		}
		if (list.size() == 0) {
			return new ValueList(null, -1);
		}
		return new ValueList(ImmutableList.copyOf(list).iterator(), list.size());
	}

	public static ValueList empty() {
		return new ValueList(null, -1);
	}

	public Iterator<Comparable> iterator() {
		if (size == -1) {
			return Iterators.emptyIterator();
		}
		// The stored iterator can be walked only once, so its values are copied into cache on
		// first use, and each later call iterates the cached copy.
		if (cache == null) {
			cache = ImmutableList.copyOf(iterator);
		}
		return cache.iterator();
	}

	public int size() {
		return this.size;
	}
}
