/*
 * Returns the source unchanged when it already fits the target, either by assignability or because
 * PrimitiveUtil treats the two class names as the same type.
 */
package com.meltano.c2.runtime.adaptor;

import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;
import com.meltano.c2.runtime.util.PrimitiveUtil;

import java.util.List;

/**
 * 与目标参数匹配的数据适配器. 将直接返回.
 */
public class SameTypeDataAdaptor implements DataAdaptor {

	@Override
	public Object adapte(Class<?> targetType, Object source, DataAdaptorChain chain) {
		// List targets skip this branch so that CollectionAdaptor can still retype the list's
		// elements.
		if(!List.class.isAssignableFrom(targetType) && (targetType.isInstance(source) || targetType.isAssignableFrom(source.getClass())) ){
			return source;
		}else if(PrimitiveUtil.isSameType(targetType.getName(), source.getClass().getName())){
			return source;
		}
		return chain.next(targetType, source);
	}

}
