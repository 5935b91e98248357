/*
 * A plain bean with an id, a name and an amount, the same three columns, in the same order, that
 * TestDb creates and ProductRules writes.
 */
package com.meltano.c2.test;

/**
 * Entity bean of the test app (table Product).
 */
public class Product {

	private Integer id;

	private String name;

	private Integer amount;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}
}
