package com.meltano.c2.sysmgr.dict;

/**
 * 数据字典数据项接口，封装最基础的属性
 *
 */
public interface DictData {

	/**
	 * 显示名称
	 * @return 显示名称
	 */
	String getDictdataName();

	/**
	 * 代码值
	 * @return 代码值
	 */
	String getDictdataValue();

	/**
	 * 是否默认值
	 * @return 是否默认值
	 */
	Boolean getDictdataIsdefault();
	
}
