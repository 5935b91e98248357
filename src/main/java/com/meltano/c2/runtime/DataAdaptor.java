package com.meltano.c2.runtime;

/**
 * 适配器主要用于适配参数值的数据类型, 使之与指定的类型匹配.
 * 
 */
public interface DataAdaptor {
	/**
	 * 将源数据适配目标类型.
	 * 如果允许的话, chain.next(targetType, source)会执行下一个适配器.
	 */
	public Object adapte(Class<?> targetType, Object source, DataAdaptorChain chain);
}
