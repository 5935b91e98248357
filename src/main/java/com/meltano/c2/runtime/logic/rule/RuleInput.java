/*
 * Immutable pair of an input parameter's id and its data type name, both fixed at construction.
 */
package com.meltano.c2.runtime.logic.rule;

/**
 * <p>Description: 规则的输入参数定义</p>
 */
public class RuleInput {

	private String id;

	private String dataType;

	public RuleInput(String id, String dataType) {
		this.id = id;
		this.dataType = dataType;
	}

	public String getId() {
		return id;
	}

	public String getDataType() {
		return dataType;
	}
}
