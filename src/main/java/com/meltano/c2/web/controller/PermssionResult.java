/*
 * Pairs a permission decision with the response to send on refusal; checkPermssion gives permitted
 * results a null response.
 */
package com.meltano.c2.web.controller;

/**
 * 访问权限检查验证结果类。
 */
class PermssionResult {
	private boolean permitted;
	private Object response;
	public PermssionResult(boolean permitted, Object response) {
		this.permitted = permitted;
		this.response = response;
	}
	
	public boolean isPermitted() {
		return permitted;
	}
	
	public Object getResponse() {
		return response;
	}
}
