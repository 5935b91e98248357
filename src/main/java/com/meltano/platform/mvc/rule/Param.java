/*
 * Model object for one method parameter, holding its type name, value and autoValue strings.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;

/**
 * 方法参数定义
 */
public class Param extends ModelObject {

	public String getType() {
		return get("type");
	}

	public String getValue() {
		return get("value");
	}

	public String getAutoValue() {
		return get("autoValue");
	}
}
