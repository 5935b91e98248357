/*
 * Model object naming one attribute that makes up a primary key.
 */
package com.meltano.platform.mvc.docket;

import com.meltano.platform.mvc.ModelObject;

/**
 * 主键属性
 */
public class PKAttribute extends ModelObject {

	public String getAttribute() {
		return get("attribute");
	}
}
