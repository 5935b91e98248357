/*
 * Paging list data source model that adds a source type, an element type and a logic name to the
 * id.
 */
package com.meltano.platform.mvc.form.model;

/**
 * 分页列表数据源
 */
public class PagingDataSource extends DataSource {

	public PagingSourceType getType() {
		return get("type");
	}

	public String getElementType() {
		return get("elementType");
	}

	public String getLogic() {
		return get("logic");
	}
}
