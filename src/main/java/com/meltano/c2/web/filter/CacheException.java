/*
 * Runtime exception for cache failures, constructible with or without a message.
 */
package com.meltano.c2.web.filter;

import com.meltano.c2.exception.C2RuntimeException;

/**
 * 缓存异常
 */
public class CacheException extends C2RuntimeException {

	private static final long serialVersionUID = 1L;

	public CacheException() {
	}

	public CacheException(String message) {
		super(message);
	}
}
