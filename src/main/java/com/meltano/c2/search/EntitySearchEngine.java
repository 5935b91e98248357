/*
 * Contract for an index of entity objects: single or bulk add, update and delete, queries by
 * entity name and pattern with an optional realIndex and limit, and an isActived flag.
 */
package com.meltano.c2.search;

import java.util.Collection;

/**
 * 实体数据搜索接口
 */
public interface EntitySearchEngine {

	boolean isActived();

	void add(Object entity);

	void add(Collection<Object> entities);

	void update(Object entity);

	void update(Collection<Object> entities);

	void delete(Object entity);

	void delete(Collection<Object> entities);

	SearchResult query(String entity, String pattern);

	SearchResult query(String entity, String pattern, int realIndex, int limit);

	void setEntityInfo(IndexEntityInfo indexEntityInfo);

	Object getSearch();

}
