/*
 * Checked exception with an optional error number that stays null unless set; setErrorNum returns
 * this, so it can be chained in a throw statement.
 */
package com.meltano.c2.exception;

/**
 * 平台受检异常的基类
 */
public class C2Exception extends Exception implements C2ManagedException {

	private static final long serialVersionUID = 1L;

	private String errorNum;

	public C2Exception(String message) {
		super(message);
	}

	public C2Exception(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	public String getErrorNum() {
		return errorNum;
	}

	public C2Exception setErrorNum(String errorNum) {
		this.errorNum = errorNum;
		return this;
	}
}
