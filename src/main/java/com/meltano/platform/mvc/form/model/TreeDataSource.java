/*
 * Tree data source model that adds a source type, an element, a url and an impl value to its id.
 */
package com.meltano.platform.mvc.form.model;

/**
 * 树数据源
 */
public class TreeDataSource extends DataSource {

	public PagingSourceType getType() {
		return get("type");
	}

	public String getElement() {
		return get("element");
	}

	public String getUrl() {
		return get("url");
	}

	public String getImpl() {
		return get("impl");
	}
}
