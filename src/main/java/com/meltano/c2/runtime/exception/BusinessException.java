/*
 * Runtime exception that also implements the C2BusinessException marker, built from a message
 * only.
 */
package com.meltano.c2.runtime.exception;

import com.meltano.c2.exception.C2BusinessException;
import com.meltano.c2.exception.C2RuntimeException;

/**
 * 业务异常，规则抛出时其信息原样返回给调用方
 */
public class BusinessException extends C2RuntimeException implements C2BusinessException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
