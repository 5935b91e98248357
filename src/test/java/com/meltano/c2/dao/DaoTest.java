/*
 * Exercises the Dao that DaoFactory builds for Product against the five-row test database that
 * TestDb fills once before any test. The tests cover select and count by matching property values,
 * sorted pages, rule-based filter conditions parsed from JSON, and refusal of sort or filter names
 * that are not properties. They also check that a class's statements go to the DataSource
 * registered under its class name in the DynamicDataSource bean.
 */
package com.meltano.c2.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.dao.mybatis.enhance.Conditions;
import com.meltano.c2.dao.mybatis.enhance.Order;
import com.meltano.c2.dao.mybatis.enhance.Page;
import com.meltano.c2.dao.mybatis.enhance.Pageable;
import com.meltano.c2.dao.mybatis.enhance.Sortable;
import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.runtime.exception.KCDaoException;
import com.meltano.c2.test.Dept;
import com.meltano.c2.test.Product;
import com.meltano.c2.test.TestDb;

class DaoTest {

	/**
	 * One Dao is shared by every test, so tests must not change the rows that the others count.
	 */
	private static final Dao<Product> DAO = DaoFactory.create(Product.class);

	@BeforeAll
	static void init() {
		TestDb.create();
	}

	/**
	 * Collects the product names in row order, so sort order can be checked through the list's
	 * toString.
	 */
	private static List<String> names(Page<Product> page) {
		List<String> names = new ArrayList<String>();
		for (Product product : page.getRows()) {
			names.add(product.getName());
		}
		return names;
	}

	@Test
	void selectAndCountMatchPropertyValues() {
		Map<String, Object> byName = new HashMap<String, Object>();
		byName.put("name", "cherry");
		// A key that is not a Product property is dropped rather than failing the query, so only
		// the name condition applies.
		byName.put("notAProperty", "ignored");
		List<Product> rows = DAO.select(byName);
		assertEquals(1, rows.size());
		assertEquals(Integer.valueOf(30), rows.get(0).getAmount());

		Product probe = new Product();
		// Only set properties become conditions: amount 20 matches one row, while an empty probe
		// matches all five.
		probe.setAmount(20);
		assertEquals(1, DAO.count(probe));
		assertEquals(5, DAO.count(new Product()));
		// The id arrives as the string "4" and still matches one row.
		assertEquals(1, DAO.count(Collections.singletonMap("id", "4")));
	}

	@Test
	void pagesAreSortedAndFiltered() {
		Sortable byAmountDesc = new Sortable(new Order[] { new Order("amount", "desc") });
		// Sorted by descending amount, page 2 of size 2 holds the third and fourth rows. Five rows
		// at two per page make three pages, so getTotal counts pages and getRecords counts rows.
		Page<Product> page = DAO.selectByPage(new HashMap<String, Object>(), new Pageable(2, 2), byAmountDesc, true);
		assertEquals("[cherry, banana]", names(page).toString());
		assertEquals(2, page.getPage());
		assertEquals(3, page.getTotal());
		assertEquals(5, page.getRecords());

		// With groupOp OR, a row passes if any rule holds: name equal to apple, name containing
		// "err", or amount at least 50. That selects apple, cherry and elder, shown by descending
		// amount.
		Conditions filters = JSON.parseObject("{\"groupOp\":\"OR\",\"rules\":[{\"field\":\"name\",\"op\":\"eq\",\"data\":\"apple\"},"
				+ "{\"field\":\"name\",\"op\":\"cn\",\"data\":\"err\"},{\"field\":\"amount\",\"op\":\"ge\",\"data\":\"50\"}]}",
				Conditions.class);
		page = DAO.selectPageByCondition(new HashMap<String, Object>(), filters, new Pageable(1, 10), byAmountDesc, true);
		assertEquals("[elder, cherry, apple]", names(page).toString());
		assertEquals(3, page.getRecords());

		filters.setGroupOp("AND");
		// Under AND no row meets all three rules. A null Pageable and Sortable are accepted here.
		page = DAO.selectPageByCondition(new HashMap<String, Object>(), filters, null, null, true);
		assertEquals(0, page.getRecords());
	}

	@Test
	void namesThatAreNotPropertiesAreRefused() {
		// A sort field that is not a Product property is refused with KCDaoException before any
		// SQL runs.
		Sortable injected = new Sortable(new Order[] { new Order("id; drop table Product", "asc") });
		assertThrows(KCDaoException.class, () -> DAO.selectByPage(null, new Pageable(1, 2), injected, true));
		Conditions filters = JSON.parseObject("{\"rules\":[{\"field\":\"1=1 or id\",\"op\":\"eq\",\"data\":\"1\"}]}",
				Conditions.class);
		assertThrows(KCDaoException.class, () -> DAO.selectPageByCondition(null, filters, null, null, true));
		// A direction other than a plain asc or desc is refused as well.
		Sortable badDirection = new Sortable(new Order[] { new Order("id", "asc, name") });
		assertThrows(KCDaoException.class, () -> DAO.selectByPage(null, null, badDirection, true));
		// The refused calls left the table unchanged.
		assertEquals(5, DAO.count(new Product()));
	}

	@Test
	void entityStatementsGoToTheDataSourceConfiguredForItsClass() {
		// A second in-memory H2 database gets its own Dept table, which has no rows.
		DriverManagerDataSource other = new DriverManagerDataSource("jdbc:h2:mem:other;DB_CLOSE_DELAY=-1", "sa", "");
		new org.springframework.jdbc.core.JdbcTemplate(other).execute("create table Dept (id int, pid int, name varchar(50))");
		DynamicDataSource dynamic = ApplicationContextManager.getContext().getBean(DynamicDataSource.class);
		// DynamicDataSource is keyed by the entity class name, so Dept statements are routed to
		// the second database.
		dynamic.setTargetDataSources(Collections.<Object, Object> singletonMap(Dept.class.getName(), other));
		// Calling afterPropertiesSet makes the routing DataSource take up the new target map.
		dynamic.afterPropertiesSet();

		// The count is zero because the second database's Dept table is empty.
		assertEquals(0, DaoFactory.create(Dept.class).count(new Dept()));
		// the key does not stay on the thread: plain SQL on the routing DataSource reads the default database
		assertEquals(5, new org.springframework.jdbc.core.JdbcTemplate(dynamic).queryForObject("select count(*) from Product", Integer.class));
		// Product statements still reach the default database after the Dept call.
		assertEquals(5, DAO.count(new Product()));
	}
}
