/*
 * Carries the condition map for a tree data source query, stored by reference and returned
 * unchanged by getConditions.
 */
package com.meltano.c2.web.ds;

import java.util.Map;

/**
 * 树型数据源的查询上下文
 */
public class TreeContext {

	private final Map<String, Object> conditions;

	/**
	 * @param pid 请求的父节点id，同时在查询条件的id中
	 * @param entity 请求中指定的实体
	 */
	public TreeContext(String pid, Map<String, Object> conditions, String entity) {
		this.conditions = conditions;
	}

	public Map<String, Object> getConditions() {
		return conditions;
	}
}
