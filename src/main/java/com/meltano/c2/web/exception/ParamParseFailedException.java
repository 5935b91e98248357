/*
 * Unchecked exception for a parameter that failed to parse, with an optional cause. It defines no
 * HTTP status or error number of its own.
 */
package com.meltano.c2.web.exception;

import com.meltano.c2.exception.C2RuntimeException;

public class ParamParseFailedException extends C2RuntimeException {

	private static final long serialVersionUID = 6365520717688166409L;

	/**
	 * 构造方法
	 */
	public ParamParseFailedException(String errorMessage) {
		super(errorMessage);
	}
	/**
	 * 构造方法
	 */
	public ParamParseFailedException(String errorMessage,Throwable cause) {
		super(errorMessage,cause);
	}

}
