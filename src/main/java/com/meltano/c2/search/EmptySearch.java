/*
 * A do-nothing EntitySearchEngine: it reports itself inactive, ignores every add, update, delete
 * and setEntityInfo call, and returns null from getSearch.
 */
package com.meltano.c2.search;

import java.util.Collection;

/**
 * 空数据搜索实现
 */
public class EmptySearch implements EntitySearchEngine {

	@Override
	public boolean isActived() {
		return false;
	}

	@Override
	public void add(Object entity) {
	}

	@Override
	public void add(Collection<Object> entities) {
	}

	@Override
	public void update(Object entity) {
	}

	@Override
	public void update(Collection<Object> entities) {
	}

	@Override
	public void delete(Object entity) {
	}

	@Override
	public void delete(Collection<Object> entities) {
	}

	@Override
	public SearchResult query(String entity, String pattern) {
		// Both query overloads return null rather than an empty SearchResult, so callers must
		// handle a null result.
		return null;
	}

	@Override
	public SearchResult query(String entity, String pattern, int realIndex,
			int limit) {
		return null;
	}

	@Override
	public void setEntityInfo(IndexEntityInfo indexEntityInfo) {
	}

	@Override
	public Object getSearch() {
		return null;
	}
	
}
