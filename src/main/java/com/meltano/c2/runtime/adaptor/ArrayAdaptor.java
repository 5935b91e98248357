package com.meltano.c2.runtime.adaptor;

import com.alibaba.fastjson.JSONArray;
import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;

import java.lang.reflect.Array;

/**
 * 单个元素转元素数组
 * 元素数组类型转元素数组类型(将须要执行另外的适配器)
 */
public class ArrayAdaptor implements DataAdaptor{

	@SuppressWarnings({})
	@Override
	public Object adapte(Class<?> targetType, Object source,
			DataAdaptorChain chain) {
		if(!targetType.isArray()) return chain.next(targetType, source);
		
		Class<?> componentType = targetType.getComponentType();
		
		// The source is non-null here because NullDataAdaptor runs earlier in the chain.
		if(source.getClass().isArray()){    // 数组输入, 逐个元素适配为目标元素类型
			int length = Array.getLength(source);
			Object array = Array.newInstance(componentType, length);
			for (int i = 0; i < length; i ++) {
				Object item = Array.get(source, i);
				// Each element goes through a new full chain, so elements get every conversion a
				// top-level value would. A null result keeps the array's default (null, or zero for a
				// primitive array).
				Object realItem = DataAdaptorChain.adapte(componentType, item);
				if (realItem != null) Array.set(array, i, realItem);
			}
			return array;
		} else if(source.getClass() == JSONArray.class){
			JSONArray jsonArray = (JSONArray)source;
			Object array = Array.newInstance(componentType, jsonArray.size());
			for (int i = 0; i < jsonArray.size(); i ++) {
				Object item = jsonArray.get(i);
				Object realItem = DataAdaptorChain.adapte(componentType, item);
				if (realItem != null) Array.set(array, i, realItem);
			}
			return array;
		} else {    // 非对象数组, 一般为单对象的输入.
			// A lone value is wrapped, e.g. one value with target String[] becomes a one-element
			// array.
			Object array = Array.newInstance(componentType, 1);
			Object realItem = DataAdaptorChain.adapte(componentType, source);
			if (realItem != null) Array.set(array, 0, realItem);
			return array;
		}
	}

}
