package com.meltano.c2.web.rest;

import com.meltano.c2.res.Rule;
import com.meltano.c2.runtime.logic.rule.RuleExecutor;

import java.util.Map;

/**
 * Carries a matched rule from RestRequestHandlerMapping to RestHandlerAdapter: the rule id, its
 * executor and the decoded URI variables.
 */
public class RestRequestMatch {
	/**
	 * Null when the rule was found by exact path and method rather than by pattern.
	 */
	private Rule pattern;
	/**规则ID*/
	private String serviceId;
	/**执行规则的执行器*/
	private RuleExecutor executor;
	/**url中声明的参数们*/
	private Map<String,String> uriTemplateVariables;
	
	public RestRequestMatch (Rule pattern,String serviceId,RuleExecutor executor,Map<String,String> uriTemplateVariables){
		this.pattern = pattern;
		this.serviceId = serviceId;
		this.executor = executor;
		this.uriTemplateVariables = uriTemplateVariables;
	}
	/**
	 * @return the pattern
	 */
	public Rule getPattern() {
		return pattern;
	}
	/**
	 * @param pattern the pattern to set
	 */
	public void setPattern(Rule pattern) {
		this.pattern = pattern;
	}
	/**
	 * @return the serviceId
	 */
	public String getServiceId() {
		return serviceId;
	}
	/**
	 * @param serviceId the serviceId to set
	 */
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	/**
	 * @return the executor
	 */
	public RuleExecutor getExecutor() {
		return executor;
	}
	/**
	 * @param executor the executor to set
	 */
	public void setExecutor(RuleExecutor executor) {
		this.executor = executor;
	}
	/**
	 * @return the uriTemplateVariables
	 */
	public Map<String, String> getUriTemplateVariables() {
		// Returns the stored map itself. RestHandlerAdapter merges it into the input after the
		// body, so these values win on duplicate names.
		return uriTemplateVariables;
	}
	/**
	 * @param uriTemplateVariables the uriTemplateVariables to set
	 */
	public void setUriTemplateVariables(Map<String, String> uriTemplateVariables) {
		this.uriTemplateVariables = uriTemplateVariables;
	}
	
}
