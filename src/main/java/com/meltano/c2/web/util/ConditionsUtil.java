/*
 * Builds a Conditions query object from the JSON held under the filters key of a JSON request
 * string.
 */
package com.meltano.c2.web.util;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.dao.mybatis.enhance.Conditions;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询条件工具类
 */
public class ConditionsUtil {
	private static Logger LOGGER = LoggerFactory.getLogger(ConditionsUtil.class);

	/**
	 * 从json字符串的filters属性中初始化查询条件
	 * 
	 * @param jsonStr
	 *            ControllerParams实例的json字符串
	 * @param fieldName
	 *            属性名称（未使用）
	 * @return 查询条件，出错时为null
	 */
	public static Conditions getConditions(String jsonStr, String fieldName) {
		Conditions conditions = null;
		try {
			// A parse error, or a string that parses to null, ends in the catch block, so the
			// caller gets null instead of an exception.
			Map<String, Object> inputs = JSON.parseObject(jsonStr, Map.class);
			if (inputs.containsKey("filters")) {
				// The filters value is turned back into text and parsed again, so it can be a
				// nested JSON object or a JSON string.
				conditions = JSON.parseObject(inputs.get("filters").toString(), Conditions.class);
			}
		} catch (Exception e) {
			LOGGER.error("通过" + jsonStr + "初始化Conditions出错,错误信息为:" + e.getMessage());
		}
		return conditions;
	}

}
