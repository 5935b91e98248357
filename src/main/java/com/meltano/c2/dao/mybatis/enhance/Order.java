/*
 * Immutable pair of a property name and a direction; Dao checks both only when it builds the SQL.
 */
package com.meltano.c2.dao.mybatis.enhance;

/**
 * 排序项：属性名和方向（asc或desc）
 */
public class Order {

	private final String property;

	private final String direction;

	public Order(String property, String direction) {
		this.property = property;
		this.direction = direction;
	}

	public String getProperty() {
		return property;
	}

	public String getDirection() {
		return direction;
	}
}
