/*
 * Lists the eight HTTP request methods and, once at class load, builds a read-only list of their
 * names in declaration order.
 */
package com.meltano.c2.res;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HTTP请求方法
 */
public enum RequestMethod {
	GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE;

	/**
	 * 全部请求方法的名称
	 */
	public static final List<String> VALUES;

	static {
		List<String> names = new ArrayList<String>();
		for (RequestMethod method : values()) {
			names.add(method.name());
		}
		VALUES = Collections.unmodifiableList(names);
	}
}
