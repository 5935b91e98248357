/*
 * Ends the chain with null when the target type or the source is null, so no later adaptor sees a
 * null.
 */
package com.meltano.c2.runtime.adaptor;

import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;

/**
 * 空值数据适配器.
 * 为了防止空指针，提前结束适配，返回null.
 */
public class NullDataAdaptor implements DataAdaptor {

	@Override
	public Object adapte(Class<?> targetType, Object source, DataAdaptorChain chain) {
		if(targetType == null || source == null){
			return null;
		}
		return chain.next(targetType, source);
	}

}
