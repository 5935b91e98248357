/*
 * Logic node defining an exception to raise: its message, an error number and whether it is a
 * business exception.
 */
package com.meltano.platform.mvc.rule;

/**
 * 抛出异常的节点
 */
public class ThrowExceptionNode extends LogicNode {

	public String getMessage() {
		return get("message");
	}

	public boolean isBusinessException() {
		return this.<Boolean>get("businessException");
	}

	public String getErrorNum() {
		return get("errorNum");
	}
}
