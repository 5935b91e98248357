/*
 * Evaluates MVEL expressions against a context map. Also builds a system-parameter map of the form
 * {Sys: {curr: null}}.
 */
package com.meltano.c2.runtime.util;

import com.meltano.c2.context.ContextConstants;

import java.util.HashMap;
import java.util.Map;

import org.mvel2.MVEL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueExprParser {

	private final static Logger LOGGER = LoggerFactory.getLogger(ValueExprParser.class);

	public static Map<String, Object> getSysParamMap(String userId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("curr", null);
		Map<String, Object> wrap = new HashMap<String, Object>();
		wrap.put("Sys", map);
		return wrap;
	}

	/**
	 * @param context
	 *            MVEL表达式的上下文
	 * @param expr
	 *            MVEL表达式
	 * @return MVEL表达式的运算结果
	 */
	public static Object getValue(Map<String, Object> context, String expr) {
		// The literal "__context" returns the whole context map without evaluation.
		if ("__context".equals(expr)) {
			return context;
		}
		ContextConstants.isSysParamExpr(expr);
		try {
			return MVEL.eval(expr, context);
		} catch (Exception e) {
			// An evaluation failure is logged and turned into null, so a null result may mean
			// either a failed lookup or a null value.
			LOGGER.warn("没有找到取值表达式对应的数据，表达式:" + expr);
		}
		return null;
	}
}
