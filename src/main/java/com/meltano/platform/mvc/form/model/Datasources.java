/*
 * Model object holding a form's data sources, which may be paging or tree sources.
 */
package com.meltano.platform.mvc.form.model;

import com.meltano.platform.mvc.ModelObject;
import org.eclipse.emf.common.util.EList;

/**
 * 表单数据源的集合
 */
public class Datasources extends ModelObject {

	public EList<DataSource> getDatasource() {
		return get("datasource");
	}
}
