/*
 * Exception that carries only a message. Its single constructor hands the message to
 * C2RuntimeException, and it adds no fields of its own.
 */
package com.meltano.c2.runtime.exception;

import com.meltano.c2.exception.C2RuntimeException;

/**
 * 实体操作异常
 *
 */
public class EntityOperationException extends C2RuntimeException{

	/**
	 * <strong>Serial</strong>
	 */
	private static final long serialVersionUID = -4090652827144031276L;
	
	public EntityOperationException(String message) {
		super(message);
	}
	
}
