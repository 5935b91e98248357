package com.meltano.c2.sysmgr;

/**
 * 业务主体，只约定最基础的属性，包括唯一标识和名称
 */
public interface Subject{

	/**
	 * 获取唯一标识
	 * @return String 唯一标识有且只有一个，通常是流水号、身份证、工号等
	 */
	String getId();

	
	/**
	 * 获取业务主体名称
	 * @return String 业务主体名称
	 */
	String getName();
	
}
