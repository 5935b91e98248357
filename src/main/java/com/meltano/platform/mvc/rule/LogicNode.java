/*
 * Abstract base for every logic node in a rule, carrying an id and a name.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;

/**
 * 逻辑节点
 */
public abstract class LogicNode extends ModelObject {

	public String getId() {
		return get("id");
	}

	public String getName() {
		return get("name");
	}
}
