/*
 * Container node in an if/else chain that carries a condition string.
 */
package com.meltano.platform.mvc.rule;

/**
 * elseif分支
 */
public class ElseIfNode extends LogicContainer {

	public String getCondition() {
		return get("condition");
	}
}
