/*
 * Source kinds shared by the paging and tree data source models.
 */
package com.meltano.platform.mvc.form.model;

/**
 * 数据源类型：ENTITY直接取实体，CUSTOM使用指定的内容提供器实现类
 */
public enum PagingSourceType {
	ENTITY, CUSTOM
}
