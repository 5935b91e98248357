/*
 * Rule executor that delegates to a logic unit: the constructor wraps the given LogicUnit in a
 * LogicUnitExecutorImpl once, validate always reports success, and execute hands the context
 * straight to that wrapper and returns its result unchanged.
 */
package com.meltano.c2.runtime.logic.rule.impl;

import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.IStatus;
import com.meltano.c2.runtime.logic.LogicUnitExecutor;
import com.meltano.c2.runtime.logic.Status;
import com.meltano.c2.runtime.logic.impl.LogicUnitExecutorImpl;
import com.meltano.c2.runtime.logic.rule.AbstractRuleExecutor;
import com.meltano.platform.mvc.rule.LogicUnit;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Description:流程编排定义的校验和算法 </p>
 */
public class CompoundRuleExecutor extends AbstractRuleExecutor {

	/**
	 * 定义日志
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(CompoundRuleExecutor.class);

	/**
	 * Built once per executor in the constructor and reused by every execute call.
	 */
	private LogicUnitExecutor logicUnit;

	public CompoundRuleExecutor(String id, LogicUnit unit) {
		super(id);
		this.logicUnit = new LogicUnitExecutorImpl(unit);
	}

	@Override
	public IStatus validate(Map<String, Object> context) {
		return Status.succeed();
	}

	@Override
	public ExecuteResult execute(Map<String, Object> context)
			throws RuleExecuteException {
		return logicUnit.execute(context);
	}

}
