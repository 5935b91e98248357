package com.meltano.c2.test;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.meltano.c2.ioc.ApplicationContextManager;

/**
 * Tables of the test app in the configured database: five products and a dept tree
 * (1 root with children 2 and 3; 3 has child 4).
 */
public class TestDb {

	public static JdbcTemplate jdbc() {
		return new JdbcTemplate(ApplicationContextManager.getContext().getBean("dataSource", DataSource.class));
	}

	public static void create() {
		JdbcTemplate jdbc = jdbc();
		jdbc.execute("drop table if exists Product");
		jdbc.execute("create table Product (id int primary key, name varchar(50), amount int)");
		String[] names = { "apple", "banana", "cherry", "date", "elder" };
		for (int i = 0; i < names.length; i++) {
			jdbc.update("insert into Product values (?, ?, ?)", i + 1, names[i], (i + 1) * 10);
		}
		jdbc.execute("drop table if exists Dept");
		jdbc.execute("create table Dept (id int primary key, pid int, name varchar(50))");
		jdbc.update("insert into Dept values (1, 0, 'root'), (2, 1, 'sales'), (3, 1, 'dev'), (4, 3, 'web')");
	}
}
