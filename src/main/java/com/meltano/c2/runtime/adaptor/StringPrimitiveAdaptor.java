/*
 * Converts between String and the types PrimitiveUtil counts as primitive: strings are parsed with
 * PrimitiveUtil.read, and primitive-typed values become strings through String.valueOf.
 */
package com.meltano.c2.runtime.adaptor;

import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;
import com.meltano.c2.runtime.util.PrimitiveUtil;

public class StringPrimitiveAdaptor implements DataAdaptor {

	@Override
	public Object adapte(Class<?> targetType, Object source, DataAdaptorChain chain) {
		// This runs after SameTypeDataAdaptor, so a String source bound for a String target has
		// already been returned.
		if(PrimitiveUtil.isPrimitive(targetType.getName()) && (source instanceof String)){
			return toPrimitiveType(targetType, (String)source);
		}else if(PrimitiveUtil.isPrimitive(source.getClass().getName()) && "java.lang.String".equals(targetType.getName())){
			return String.valueOf(source);
		}
		return chain.next(targetType, source);
	}
	
	private static Object toPrimitiveType(Class<?> type, String src) {
		return PrimitiveUtil.read(src, type);
    }

}
