/*
 * Immutable paging request; Dao turns it into limit rows offset (page - 1) * rows.
 */
package com.meltano.c2.dao.mybatis.enhance;

/**
 * 分页参数：页号从1开始，rows为每页行数
 */
public class Pageable {

	private final int page;

	private final int rows;

	public Pageable(int page, int rows) {
		this.page = page;
		this.rows = rows;
	}

	public int getPage() {
		return page;
	}

	public int getRows() {
		return rows;
	}
}
