package com.meltano.c2.runtime.exception;

import com.meltano.c2.exception.C2RuntimeException;

/**
 * 数据访问操作异常
 *
 */
public class KCDaoException extends C2RuntimeException {

	private static final long serialVersionUID = 4472278452746349344L;
	/**
	 * @param message 异常信息
	 */
	public KCDaoException(String message) {
		super(message);
	}
	/**
	 * @param message 异常信息
	 * @param cause 内部异常
	 */
	public KCDaoException(String message, Throwable cause) {
		// Keeps the underlying exception as the cause, so its stack trace stays attached to this
		// one.
		super(message, cause);
	}

}
