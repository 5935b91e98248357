/*
 * Logic node that calls another rule by its id, with inputs of its own.
 */
package com.meltano.platform.mvc.rule;

/**
 * 引用另一规则的节点
 */
public class RuleRef extends LogicNode {

	public String getRuleId() {
		return get("ruleId");
	}

	public Inputs<RuleRefInput> getInputs() {
		return get("inputs");
	}
}
