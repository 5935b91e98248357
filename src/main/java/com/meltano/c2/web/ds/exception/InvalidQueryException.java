/*
 * Unchecked error raised when a data source query fails; it carries only a message text.
 */
package com.meltano.c2.web.ds.exception;

import com.meltano.c2.exception.C2RuntimeException;

public class InvalidQueryException extends C2RuntimeException {

	private static final long serialVersionUID = 3322301631645995838L;

	public InvalidQueryException(String message) {
		super(message);
	}

}
