/*
 * Abstract base for form data source models, each identified by an id.
 */
package com.meltano.platform.mvc.form.model;

import com.meltano.platform.mvc.ModelObject;

/**
 * 表单数据源
 */
public abstract class DataSource extends ModelObject {

	public String getId() {
		return get("id");
	}
}
