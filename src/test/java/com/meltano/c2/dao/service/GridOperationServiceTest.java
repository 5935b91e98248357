/*
 * Checks that GridOperationService.parseDataOperations turns an editOperations map of property
 * name to add and del lists into typed child records. Each record is typed by the element type of
 * the same-named List property on the given bean.
 */
package com.meltano.c2.dao.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.test.Product;

class GridOperationServiceTest {

	/**
	 * Its lines property declares List<Product>, which is the element type the parser reads to
	 * build Product records.
	 */
	public static class Invoice {

		private List<Product> lines;

		public List<Product> getLines() {
			return lines;
		}

		public void setLines(List<Product> lines) {
			this.lines = lines;
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	void editOperationsBecomeTypedChildRecords() {
		Map<?, ?> params = JSON.parseObject("{\"editOperations\":{\"lines\":{\"add\":[{\"name\":\"pen\",\"amount\":2}],"
				+ "\"del\":[{\"id\":3}]},\"notes\":{\"add\":[{\"text\":\"hi\"}]}}}", Map.class);

		Map<String, Map<String, List<?>>> child = (Map<String, Map<String, List<?>>>) GridOperationService
				.parseDataOperations(new Invoice(), params.get("editOperations"));

		Product added = (Product) child.get("lines").get("add").get(0);
		assertEquals("pen", added.getName());
		assertEquals(Integer.valueOf(3), ((Product) child.get("lines").get("del").get(0)).getId());
		// notes matches no property of Invoice, so its records stay plain maps.
		assertEquals("hi", ((Map<?, ?>) child.get("notes").get("add").get(0)).get("text"));
	}
}
