/*
 * A Spring routing data source keyed by an entity class name held per thread. Dao sets the key
 * around each statement and clears it afterwards, and with a null key AbstractRoutingDataSource
 * uses its default target.
 */
package com.meltano.c2.dao;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 按实体类名选择数据源，没有为该实体配置数据源时使用默认数据源
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

	private static final ThreadLocal<String> DATA_SOURCE_KEY = new ThreadLocal<String>();

	/**
	 * 当前线程之后的语句使用为该实体类配置的数据源
	 */
	public static void setDataSourceKey(Class<?> entityClass) {
		// Uses the fully qualified class name, so the configured target keys have to match it.
		DATA_SOURCE_KEY.set(entityClass.getName());
	}

	/**
	 * 当前线程之后的语句回到默认数据源
	 */
	public static void clearDataSourceKey() {
		DATA_SOURCE_KEY.remove();
	}

	@Override
	protected Object determineCurrentLookupKey() {
		return DATA_SOURCE_KEY.get();
	}
}
