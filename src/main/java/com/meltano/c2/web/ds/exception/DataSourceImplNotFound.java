/*
 * Unchecked error carrying a message about a data source implementation that could not be found.
 */
package com.meltano.c2.web.ds.exception;

import com.meltano.c2.exception.C2RuntimeException;

public class DataSourceImplNotFound extends C2RuntimeException {

	private static final long serialVersionUID = -3693775395619785461L;

	public DataSourceImplNotFound(String message) {
		super(message);
		
	}


}
