/*
 * Wraps the sort orders, which Dao applies in array order.
 */
package com.meltano.c2.dao.mybatis.enhance;

/**
 * 排序参数，按顺序的排序项
 */
public class Sortable {

	private final Order[] orders;

	public Sortable(Order[] orders) {
		this.orders = orders;
	}

	public Order[] getOrders() {
		return orders;
	}
}
