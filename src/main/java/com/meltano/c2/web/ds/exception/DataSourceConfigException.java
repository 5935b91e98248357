/*
 * Unchecked error raised when a data source is configured wrongly, such as an unknown entity or
 * tree setting.
 */
package com.meltano.c2.web.ds.exception;

import com.meltano.c2.exception.C2RuntimeException;

public class DataSourceConfigException extends C2RuntimeException {
	private static final long serialVersionUID = 6997196422477073783L;

	public DataSourceConfigException(String message){
		super(message);
	}
}
