package com.meltano.c2.sysmgr.dict;

import java.util.List;
import java.util.Map;

/**
 * Implementations may narrow T to a concrete DictData type; the empty implementation returns
 * immutable empty collections.
 */
public interface DictService {

	/**
	 * 获取数据字典数据项的Map对象
	 * <pre>
	 * 其中键为字典类型 值为该类型的全部字典数据列表;
	 * 
	 * </pre>
	 * @param dictTypeName 数据字典类型名称数组
	 */
	<T extends DictData> Map<String, List<T>> getDictDataMap(String... dictTypeName);
	
	/**
	 * 获取一个字典类的数据字典列表
	 * @param dictTypeName 数据字典类型名
	 * @return 数据字典列表
	 */
	<T extends DictData> List<T> getDictDataList(String dictTypeName);

	/**
	 * 获取简单的数据字典对象
	 * <pre>
	 * 封装数据字典的数据项名称和数据项值，Map中存放数据
	 * 
	 * </pre>
	 * @param dictTypeName 数据字典类型名称数组
	 */
	Map<String, Map<String, String>> getSimpleDictDateMap(String... dictTypeName);

}
