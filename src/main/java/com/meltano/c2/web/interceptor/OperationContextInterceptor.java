/*
 * Fills the operation context for each request before the handler runs, and clears it once the
 * request completes. preHandle stores the raw request and response and a wrapper around the web
 * application context. It stores the request parameters twice: under Input, and as a separate map
 * under __Input_QueryParams. Adding or removing keys in one map therefore does not affect the
 * other.
 */
package com.meltano.c2.web.interceptor;

import com.meltano.c2.context.ApplicationContextWrapper;
import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.context.WebOperationContext;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.multipart.support.DefaultMultipartHttpServletRequest;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 操作上下文处理拦截器，向操作上下文中添加Rest接口的输入、应用程序上下文等数据。
 * 
 */
public class OperationContextInterceptor extends HandlerInterceptorAdapter {
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		// Assumes the holder's context is a WebOperationContext; any other type fails here with a
		// ClassCastException.
		WebOperationContext context = (WebOperationContext) OperationContextHolder.getContext();
		context.put("__response", response);
		context.put("__request", request);
		// getSession() creates a session when the request has none.
		ApplicationContext springAppCtx = WebApplicationContextUtils
				.getWebApplicationContext(request.getSession().getServletContext());
		ApplicationContextWrapper springAppCtxWrapper = new ApplicationContextWrapper(springAppCtx);
		context.put("__spring_app_ctx", springAppCtxWrapper);
		Map<String, Object> inputs = this.getInputs(request);
		Map<String, Object> clonedInputs = new HashMap<String, Object>();
		// The copy is shallow, so array values are shared by both maps.
		clonedInputs.putAll(inputs);
		context.put("Input", inputs);
		context.put("__Input_QueryParams", clonedInputs);
		return true;
	}

	/**
	 * 获取输入参数，用于存储操作上下文
	 * 
	 * @param request http请求
	 * @return 请求参数
	 */
	protected Map<String, Object> getInputs(HttpServletRequest request) {
		Map<String, Object> input = new HashMap<String, Object>();
		Enumeration<?> enumeration = request.getParameterNames();
		// Multipart requests skip parameter collection and get an empty map.
		if (!(request instanceof DefaultMultipartHttpServletRequest)) {
			while (enumeration.hasMoreElements()) {
				String name = (String) enumeration.nextElement();
				Object[] values = request.getParameterValues(name);
				boolean isArray = false;
				// For example, a=1&a=2 stores "a" as the array {"1","2"}, ids[]=5 stores "ids" as
				// a one-element array, and a=1 stores the plain string "1".
				if (values.length > 1 || name.contains("[]")) {
					isArray = true;
					name = name.replace("[]", "");
				}
				input.put(name, isArray ? values : values[0]);
			}
			return input;
		}
		return input;
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		// Runs whether or not the handler threw, so the context from this request does not linger.
		OperationContextHolder.clear();
	}
}
