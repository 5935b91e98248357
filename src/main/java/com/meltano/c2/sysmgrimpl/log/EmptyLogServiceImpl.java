/*
 * Discards every log entry passed to insert without storing it.
 */
package com.meltano.c2.sysmgrimpl.log;

import com.meltano.c2.log.Log;
import com.meltano.c2.log.LogService;

public class EmptyLogServiceImpl implements LogService {

	@Override
	public void insert(Log log) {
	}

}
