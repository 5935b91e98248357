/*
 * Marker type; every Throwable already has a public getMessage, so implementing it needs no extra
 * code.
 */
package com.meltano.c2.exception;

/**
 * 业务异常标记，其信息原样返回给调用方
 */
public interface C2BusinessException {

	String getMessage();
}
