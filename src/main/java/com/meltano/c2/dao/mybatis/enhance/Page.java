/*
 * Immutable page of query results. Dao sets page to the requested page number, or to 1 when
 * unpaged, and sets records to the full count only when asked to count it.
 */
package com.meltano.c2.dao.mybatis.enhance;

import java.util.List;

/**
 * 分页结果，字段与jqGrid的读取格式一致：page当前页，total总页数，records总记录数，rows本页数据
 */
public class Page<T> {

	private final int page;

	private final int total;

	private final int records;

	private final List<T> rows;

	public Page(int page, int total, int records, List<T> rows) {
		this.page = page;
		this.total = total;
		this.records = records;
		this.rows = rows;
	}

	public int getPage() {
		return page;
	}

	public int getTotal() {
		return total;
	}

	public int getRecords() {
		return records;
	}

	public List<T> getRows() {
		return rows;
	}
}
