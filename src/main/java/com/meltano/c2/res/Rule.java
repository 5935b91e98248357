/*
 * Holds a rule's serial number, the request methods it accepts and whether it is published as a
 * service; SerialNumberRegister compares these against registered rules.
 */
package com.meltano.c2.res;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 规则的服务编号及其接受的请求方法，用于按请求查找规则
 */
public class Rule {

	private String sn;

	private final Set<RequestMethod> methods;

	/** 是否作为Rest服务按URL模式发布 */
	private final boolean service;

	/**
	 * 用于查找或匹配的规则，视为服务
	 */
	public Rule(String sn, RequestMethod[] methods) {
		this(sn, methods, true);
	}

	public Rule(String sn, RequestMethod[] methods, boolean service) {
		this.sn = sn;
		// The methods are copied into an insertion-ordered set, so duplicates collapse and later
		// changes to the array have no effect.
		this.methods = new LinkedHashSet<RequestMethod>(Arrays.asList(methods));
		this.service = service;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public Set<RequestMethod> getMethods() {
		return methods;
	}

	public boolean isService() {
		return service;
	}
}
