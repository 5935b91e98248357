/*
 * Contract for a rule: validate checks it against a context map and returns a status, execute runs
 * it against the same kind of map, and the id plus input and output lists describe it.
 */
package com.meltano.c2.runtime.logic.rule;

import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.IStatus;

import java.util.List;
import java.util.Map;

/**
 * <p>Description: 算法执行组件</p>
 */
public interface RuleExecutor {

	/**
	 * 校验规则是否可用
	 */
	IStatus validate(Map<String, Object> context);

	String getId();

	List<RuleInput> getInputs();

	void setInputs(List<RuleInput> inputs);

	List<RuleOutput> getOutputs();

	void setOutputs(List<RuleOutput> outputs);

	/**
	 * 真正执行逻辑
	 * 
	 * @param context
	 * @return
	 * @throws RuleExecuteException
	 */
	ExecuteResult execute(Map<String, Object> context) throws RuleExecuteException;

}
