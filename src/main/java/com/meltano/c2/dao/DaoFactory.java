/*
 * Builds a new Dao for an entity class on each call, taking the bean named dataSource from the
 * shared Spring context, which getContext may load on first use.
 */
package com.meltano.c2.dao;

import javax.sql.DataSource;

import com.meltano.c2.ioc.ApplicationContextManager;

/**
 * 创建实体的Dao，使用Spring上下文中名为dataSource的数据源
 */
public class DaoFactory {

	public static final String DATA_SOURCE_BEAN = "dataSource";

	public static <T> Dao<T> create(Class<T> beanClass) {
		return new Dao<T>(beanClass, ApplicationContextManager.getContext().getBean(DATA_SOURCE_BEAN, DataSource.class));
	}
}
