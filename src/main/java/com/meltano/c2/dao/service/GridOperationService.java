/*
 * Turns a grid's edit payload into typed child records by passing it through fastjson. Each
 * top-level key names a property of the parent bean, and each list under it is parsed into that
 * property's element type. rowType finds that type by reflecting on the parent's property and
 * falls back to Map when it cannot tell.
 */
package com.meltano.c2.dao.service;

import java.beans.PropertyDescriptor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 表格编辑操作的解析
 */
public class GridOperationService {

	/**
	 * 将表格的编辑操作转换为子记录
	 * 
	 * @param data 主实体
	 * @param editOperations 形如{子表属性: {add: [...], edit: [...], del: [...]}}
	 * @return 子表属性 -&gt; 操作 -&gt; 子记录列表，子记录的类型为主实体中该属性的元素类型，没有该属性时为Map
	 */
	public static Object parseDataOperations(Object data, Object editOperations) {
		// Serializing and then reparsing turns any input, bean or map, into a JSONObject; each
		// value under a property must be an object whose values are arrays.
		JSONObject operations = JSON.parseObject(JSON.toJSONString(editOperations));
		Map<String, Map<String, List<?>>> child = new HashMap<String, Map<String, List<?>>>();
		for (String property : operations.keySet()) {
			Class<?> rowType = rowType(data.getClass(), property);
			JSONObject groups = operations.getJSONObject(property);
			Map<String, List<?>> records = new HashMap<String, List<?>>();
			for (String operation : groups.keySet()) {
				// Example: for {items: {add: [...]}} and a parent with List<Item> items, add
				// becomes a List<Item>.
				records.put(operation, JSON.parseArray(groups.getJSONArray(operation).toJSONString(), rowType));
			}
			child.put(property, records);
		}
		return child;
	}

	private static Class<?> rowType(Class<?> beanClass, String property) {
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(beanClass, property);
		// An unknown property, or one with no getter, leaves the rows as Maps.
		if (pd == null || pd.getReadMethod() == null) {
			return Map.class;
		}
		Class<?> type = pd.getPropertyType();
		if (type.isArray()) {
			return type.getComponentType();
		}
		if (Collection.class.isAssignableFrom(type)) {
			Type generic = pd.getReadMethod().getGenericReturnType();
			// Only a concrete class as the first type argument counts; List<?> or a raw List falls
			// back to Map.
			if (generic instanceof ParameterizedType
					&& ((ParameterizedType) generic).getActualTypeArguments()[0] instanceof Class) {
				return (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0];
			}
			return Map.class;
		}
		// A scalar or bean property yields its own type, so each row is parsed as that type.
		return type;
	}
}
