/*
 * Exception for a result of an invalid type, carrying only a message and no cause.
 */
package com.meltano.c2.web.exception;

import com.meltano.c2.exception.C2Exception;

/**
 * <p>不合法结果类型异常</p>
 */
public class InvalidResultException extends C2Exception {

	private static final long serialVersionUID = -7718375172478027932L;
	
	public InvalidResultException(String errorMessage) {
		super(errorMessage);
	}

}
