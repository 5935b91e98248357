/*
 * Wraps a single value in a one-element array when the target's component class is exactly the
 * value's class, such as a String into String[]; anything else is passed on.
 */
package com.meltano.c2.runtime.adaptor;

import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;

import java.lang.reflect.Array;

/**
 * 基础数据数组
 * <br>参数为单个值, 但类型为数组, 且数组泛型为输入的泛型时进行适配(将单个泛型转换为泛型数组)
 */
public class BasicDataArrayAdaptor implements DataAdaptor {

	@Override
	public Object adapte(Class<?> targetType, Object source, DataAdaptorChain chain) {
		if(targetType.isArray()){
			Class<?> c = targetType.getComponentType();
			
			if(c == source.getClass()){
				Object array = Array.newInstance(c, 1);
				Array.set(array, 0, source);
				return array;
			}
		}
		return chain.next(targetType, source);
	}

}
