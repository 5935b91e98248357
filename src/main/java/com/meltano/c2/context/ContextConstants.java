/*
 * Keys and helpers for naming entries in the operation context.
 */
package com.meltano.c2.context;

/**
 * 操作上下文中使用的键
 */
public class ContextConstants {

	/**
	 * 系统参数表达式的前缀，如Sys.curr
	 */
	public static final String SYS_PARAM_PREFIX = "Sys.";

	/**
	 * 规则方法返回值在上下文中的键，是由规则id得到的合法MVEL标识符，如rule:a.b得到__result_rule_a_b
	 */
	public static String getMethodResultKey(String ruleId) {
		// \W matches any character other than a letter, digit or underscore, and each match
		// becomes one underscore, so the length is kept.
		return "__result_" + ruleId.replaceAll("\\W", "_");
	}

	public static boolean isSysParamExpr(String expr) {
		// Null is never a system parameter, and the prefix check is case-sensitive.
		return expr != null && expr.startsWith(SYS_PARAM_PREFIX);
	}
}
