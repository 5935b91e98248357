/*
 * A CacheException subtype for response headers that can no longer be changed, built with or
 * without a message.
 */
package com.meltano.c2.web.filter;

/**
 * 缓存异常，表示缓存响应头信息不可修改异常
 * 
 */
public class ResponseHeadersNotModifiableException extends CacheException {

	/** 序列化版本号 **/
	private static final long serialVersionUID = -321549615606506404L;

	public ResponseHeadersNotModifiableException() {
	}

	public ResponseHeadersNotModifiableException(String message) {
		super(message);
	}
}
