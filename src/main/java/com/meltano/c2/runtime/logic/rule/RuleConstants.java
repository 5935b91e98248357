/*
 * Shared string constants for the rule type and content type names.
 */
package com.meltano.c2.runtime.logic.rule;

/**
 * <p>
 * Description: 规则中用到的常量
 * </p>
 *
 */
public interface RuleConstants {

	public static final String TYPE_CUSTOM = "custom";
	
	public static final String CONTENT_TYPE = "rule";

}
