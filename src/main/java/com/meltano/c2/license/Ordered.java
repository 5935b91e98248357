/*
 * Lets chain members report a sort position; lower values sort first.
 */
package com.meltano.c2.license;

public abstract interface Ordered {
	public static final int MIN_ORDER = -2147483648;
	public static final int MAX_ORDER = 2147483647;

	public abstract int getOrder();
}
