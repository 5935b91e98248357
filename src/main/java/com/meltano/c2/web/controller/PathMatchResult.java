/*
 * Holds the outcome of resolving a form path: the matched pattern (null on an exact serial-number
 * match), the form ID and the decoded path variables.
 */
package com.meltano.c2.web.controller;

import java.util.Map;

/**
 * REST API请求路径映射结果类。
 */
class PathMatchResult {
	private String path;
	private String formId;
	private Map<String, String> pathVariables;
	
	public PathMatchResult(String path, String formId, Map<String, String> pathVariables) {
		this.path = path;
		this.formId = formId;
		this.pathVariables = pathVariables;
	}

	public String getPath() {
		return path;
	}

	public String getFormId() {
		return formId;
	}

	public Map<String, String> getPathVariables() {
		return pathVariables;
	}
}
