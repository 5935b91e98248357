/*
 * Immutable definition of one rule output: an id, a data type name and a value expression;
 * SpringManagedRuleExecutor evaluates the expression against the context and stores the result
 * under the id.
 */
package com.meltano.c2.runtime.logic.rule;

/**
 * <p>Description: 规则的输出参数定义</p>
 */
public class RuleOutput {

	private String id;
	private String dataType;
	private String valueExpr;

	public RuleOutput(String id, String dataType, String valueExpr) {
		this.id = id;
		this.dataType = dataType;
		this.valueExpr = valueExpr;
	}

	public String getId() {
		return id;
	}

	public String getDataType() {
		return dataType;
	}

	public String getValueExpr() {
		return valueExpr;
	}

}
