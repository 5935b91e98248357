/*
 * Container node that opens an if/else chain, with a condition string.
 */
package com.meltano.platform.mvc.rule;

/**
 * if分支
 */
public class IfNode extends LogicContainer {

	public String getCondition() {
		return get("condition");
	}
}
