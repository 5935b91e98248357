/*
 * Abstract base for rule models, giving each one its input and output definitions.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;

/**
 * 规则定义
 */
public abstract class Rule extends ModelObject {

	public Inputs<InputDefine> getInputs() {
		return get("inputs");
	}

	public Outputs getOutputs() {
		return get("outputs");
	}
}
