/*
 * Mutable holder for an execution result's status and output map; the setters store the given
 * references as they are, and the getters return them unchanged, or null until set.
 */
package com.meltano.c2.runtime.logic.impl;

import java.util.Map;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.IStatus;

/**
 * 执行结果的默认实现
 */
public class ExecuteResultImpl implements ExecuteResult {

	private IStatus status;

	private Map<String, Object> output;

	@Override
	public void setStatus(IStatus status) {
		this.status = status;
	}

	@Override
	public IStatus getStatus() {
		return status;
	}

	@Override
	public void setOutput(Map<String, Object> output) {
		this.output = output;
	}

	@Override
	public Map<String, Object> getOutput() {
		return output;
	}
}
