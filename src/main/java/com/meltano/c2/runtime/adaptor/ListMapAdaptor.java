/*
 * Turns a List into a Map[] of the same length when the target type is assignable to Map[].
 */
package com.meltano.c2.runtime.adaptor;

import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;

import java.util.List;
import java.util.Map;

/**
 *List<Map>转Map[]的数据适配器
 * 目标是Map[].class,由List转数组
 *
 */
public class ListMapAdaptor implements DataAdaptor {
	
	/**
	 * 源数据为List的类型,为了避免无用转换,所以加入List类型的判断
	 * 目标数据为Map[]类型
	 */
	@Override
	public Object adapte(Class<?> targetType, Object source,
			DataAdaptorChain chain) {
		if(Map[].class.isAssignableFrom(targetType) 
				&& List.class.isAssignableFrom(source.getClass())){
			@SuppressWarnings("rawtypes")
			List list = (List)source;
			@SuppressWarnings("rawtypes")
			Map[] maps = new Map[list.size()];
			int i=0;
			for (Object object : list) {
				// Elements that are not maps leave null at their position, and i still advances so
				// positions stay aligned; for example [map, "x", map] gives [map, null, map].
				if(object instanceof Map){
					maps[i]=(Map<?, ?>)object;
				}
				i++;
			}
			return maps;
		}
		return chain.next(targetType, source);
	}

}
