/*
 * Operation context for a web request, adding access to the request input and to the HTTP session.
 */
package com.meltano.c2.context;

import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Web请求的操作上下文
 */
public interface WebOperationContext extends OperationContext {

	/**
	 * 请求的输入参数，即上下文中的Input
	 */
	Map<String, Object> getInput();

	HttpSession getSession();
}
