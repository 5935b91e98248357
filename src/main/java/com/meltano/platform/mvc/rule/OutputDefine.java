/*
 * Model object defining one output by id and type, with a value expression and an autoValue
 * string.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;

/**
 * 输出定义
 */
public class OutputDefine extends ModelObject {

	public String getId() {
		return get("id");
	}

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
