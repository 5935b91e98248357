package com.meltano.c2.runtime.exception;

import com.meltano.c2.exception.C2RuntimeException;

/**
 * 规则执行异常
 *
 */
public class RuleExecuteException extends C2RuntimeException {

	/**
	 * <strong>序列化id</strong>
	 */
	private static final long serialVersionUID = 1628307518804526683L;
	
	/**
	 * 带消息的构造函数
	 * @param message 消息
	 */
	public RuleExecuteException(String message) {
		super(message);
	}
	
	/**
	 * 带消息和内部异常的构造函数
	 * @param message 消息
	 * @param innerException 内部异常
	 */
	public RuleExecuteException(String message,Throwable innerException) {
		// Use this form when a lower exception caused the rule failure, so the original cause
		// stays reachable.
		super(message,innerException);
	}
	

}
