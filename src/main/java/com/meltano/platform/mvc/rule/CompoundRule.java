/*
 * Rule whose behaviour is defined by a nested logic unit of nodes.
 */
package com.meltano.platform.mvc.rule;

/**
 * 由逻辑单元编排的规则
 */
public class CompoundRule extends Rule {

	public LogicUnit getLogicUnit() {
		return get("logicUnit");
	}
}
