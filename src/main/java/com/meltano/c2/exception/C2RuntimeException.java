/*
 * Unchecked counterpart of C2Exception with the same optional error number, null by default;
 * setErrorNum returns this, so throw new C2RuntimeException(msg).setErrorNum(code) works.
 */
package com.meltano.c2.exception;

/**
 * 平台运行期异常的基类
 */
public class C2RuntimeException extends RuntimeException implements C2ManagedException {

	private static final long serialVersionUID = 1L;

	private String errorNum;

	public C2RuntimeException() {
	}

	public C2RuntimeException(String message) {
		super(message);
	}

	public C2RuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	public String getErrorNum() {
		return errorNum;
	}

	public C2RuntimeException setErrorNum(String errorNum) {
		this.errorNum = errorNum;
		return this;
	}
}
