/*
 * Adapts Boolean.parseBoolean to a Guava Function so list transforms can turn strings into
 * Booleans.
 */
package com.meltano.c2.license;

import com.google.common.base.Function;

class BooleanParser implements Function  {

	public Boolean toBoolean(String text) {
		return Boolean.parseBoolean(text);
	}

	@Override
	public Object apply(Object text) {
		return toBoolean((String) text);
	}
	
}
