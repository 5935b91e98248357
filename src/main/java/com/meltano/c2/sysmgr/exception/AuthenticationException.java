/*
 * Checked exception built from a message, so callers must declare or handle it.
 */
package com.meltano.c2.sysmgr.exception;

/**
 * 登录认证异常，如没有用户登录、用户名密码错误
 */
public class AuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthenticationException(String message) {
		super(message);
	}
}
