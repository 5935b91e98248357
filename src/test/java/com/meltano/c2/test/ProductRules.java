/*
 * Entity events and services of the test app call these static methods. Reads go through the
 * framework's DAO, and writes go through a JdbcTemplate on the application context's dataSource
 * bean. Results are returned as beans, maps or strings for the caller to pass on.
 */
package com.meltano.c2.test;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import com.meltano.c2.dao.DaoFactory;
import com.meltano.c2.runtime.exception.BusinessException;

/**
 * Java methods the test app's entity events and services call.
 */
public class ProductRules {

	public static Product find(Integer id) {
		// Selects by the id condition and returns null when no row matches, otherwise the first
		// row.
		List<Product> found = DaoFactory.create(Product.class).select(Collections.singletonMap("id", id));
		return found.isEmpty() ? null : found.get(0);
	}

	public static Product insert(Product product) {
		// Values are bound in column order id, name, amount, matching the table TestDb creates.
		TestDb.jdbc().update("insert into Product values (?, ?, ?)", product.getId(), product.getName(), product.getAmount());
		return product;
	}

	public static Map<String, Object> update(Product product, Map<String, Map<String, List<?>>> child) {
		TestDb.jdbc().update("update Product set name = ?, amount = ? where id = ?", product.getName(),
				product.getAmount(), product.getId());
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("updated", product.getId());
		// A null child gives 0; otherwise it counts the entries under child "lines" → "add", so a
		// non-null child must hold both keys.
		result.put("addedLines", child == null ? 0 : child.get("lines").get("add").size());
		return result;
	}

	public static void delete(Product product) {
		// Zero affected rows means the id is absent, and the BusinessException fails the delete,
		// as the 3,99 case in EntityControllerTest expects.
		if (TestDb.jdbc().update("delete from Product where id = ?", product.getId()) == 0) {
			throw new BusinessException("no product " + product.getId());
		}
	}

	public static String rename(Integer id, String name) {
		TestDb.jdbc().update("update Product set name = ? where id = ?", name, id);
		return "renamed " + id;
	}

	public static Map<String, Object> echo(Map<String, Object> input) {
		// Returns a new map with the same entries rather than the input map itself.
		return new HashMap<String, Object>(input);
	}

	public static String read(InputStream in) throws IOException {
		// Reads the whole stream as UTF-8 text.
		return IOUtils.toString(in, "UTF-8");
	}
}
