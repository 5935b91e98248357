/*
 * Partial rule base that stores input and output lists like AbstractRuleExecutor but has no id
 * field; getId and validate are left to subclasses.
 */
package com.meltano.c2.runtime.logic.rule;

import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.ExecuteResult;

import java.util.List;
import java.util.Map;

/**
 * <p>Description: 规则的抽象类</p>
 */
public abstract class SimpleRule implements RuleExecutor {

	private List<RuleInput> inputs;
	private List<RuleOutput> outputs;

	public List<RuleInput> getInputs() {
		return inputs;
	}

	public void setInputs(List<RuleInput> inputs) {
		this.inputs = inputs;
	}

	public void setOutputs(List<RuleOutput> outputs) {
		this.outputs = outputs;
	}

	public List<RuleOutput> getOutputs() {
		return outputs;
	}

	/**
	 * Returns null and ignores the context, so callers receive a result only from subclasses that
	 * override it.
	 */
	public ExecuteResult execute(Map<String, Object> context) throws RuleExecuteException {
		return null;
	}
}
