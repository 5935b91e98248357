/*
 * Model object for a form, exposing its name, type, url, permission resource and data sources
 * through the shared feature lookup.
 */
package com.meltano.platform.mvc.form.model;

import com.meltano.platform.mvc.ModelObject;

/**
 * 表单
 */
public class Form extends ModelObject {

	public String getName() {
		return get("name");
	}

	public FormType getType() {
		return get("type");
	}

	public String getUrl() {
		return get("url");
	}

	public String getRes() {
		return get("res");
	}

	public Datasources getDatasources() {
		return get("datasources");
	}
}
