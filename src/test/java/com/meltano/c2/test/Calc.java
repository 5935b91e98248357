/*
 * Helpers the test rules call: integer sums, including one added to a base that the no-argument
 * constructor sets to 0, a product label, and whether a Spring transaction is actually active.
 */
package com.meltano.c2.test;

import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Java methods the test rules call.
 */
public class Calc {

	private final int base;

	public Calc() {
		this(0);
	}

	public Calc(int base) {
		this.base = base;
	}

	public static int add(int a, int b) {
		return a + b;
	}

	public int plus(int a) {
		return base + a;
	}

	public String describe(Product product) {
		return product.getName() + " x" + product.getAmount();
	}

	public static boolean inTransaction() {
		return TransactionSynchronizationManager.isActualTransactionActive();
	}
}
