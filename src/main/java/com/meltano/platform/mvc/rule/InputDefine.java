/*
 * Model object for a rule input, holding its id, its type name and a required flag.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;

/**
 * 规则的输入定义
 */
public class InputDefine extends ModelObject {

	public String getId() {
		return get("id");
	}

	public String getType() {
		return get("type");
	}

	public boolean isRequired() {
		return this.<Boolean>get("required");
	}
}
