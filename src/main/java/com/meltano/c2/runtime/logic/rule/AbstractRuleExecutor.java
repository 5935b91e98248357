/*
 * Base for rule executors that keeps a rule id fixed at construction and holds input and output
 * definition lists, which stay null until setInputs or setOutputs is called.
 */
package com.meltano.c2.runtime.logic.rule;

import java.util.List;

/**
 * <p>Description: 抽象规则执行类</p>
 */
public abstract class AbstractRuleExecutor implements RuleExecutor {

	private String id;
	private List<RuleInput> inputs;
	private List<RuleOutput> outputs;

	public AbstractRuleExecutor(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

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

}
