/*
 * Immutable bundle of the condition map, paging and sorting objects passed to a list data source
 * query; the references are kept as given, including nulls, and the map is not copied.
 */
package com.meltano.c2.web.ds;

import java.util.Map;

import com.meltano.c2.dao.mybatis.enhance.Pageable;
import com.meltano.c2.dao.mybatis.enhance.Sortable;

/**
 * 列表型数据源的查询上下文：查询条件、分页和排序
 */
public class ArrayContext {

	private final Map<String, Object> condition;

	private final Pageable pageable;

	private final Sortable sortable;

	/**
	 * @param entity 请求中指定的实体
	 */
	public ArrayContext(Map<String, Object> condition, Pageable pageable, Sortable sortable, String entity) {
		this.condition = condition;
		this.pageable = pageable;
		this.sortable = sortable;
	}

	public Map<String, Object> getCondition() {
		return condition;
	}

	public Pageable getPageable() {
		return pageable;
	}

	public Sortable getSortable() {
		return sortable;
	}
}
