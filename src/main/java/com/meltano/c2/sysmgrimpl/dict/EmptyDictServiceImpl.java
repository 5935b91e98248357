/*
 * Answers every dictionary lookup with an empty result, whatever type names are passed.
 */
package com.meltano.c2.sysmgrimpl.dict;

import com.meltano.c2.sysmgr.dict.DictData;
import com.meltano.c2.sysmgr.dict.DictService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * DictService默认的空实现
 *
 */
public class EmptyDictServiceImpl implements DictService{

	/**
	 * The results are immutable empty collections, so callers that add to the returned map or list
	 * get UnsupportedOperationException.
	 */
	@Override
	public Map<String, List<DictData>> getDictDataMap(String... dictTypeNames) {
		return Collections.emptyMap();
	}

	@Override
	public List<DictData> getDictDataList(String dictTypeName) {
		return Collections.emptyList();
	}

	@Override
	public Map<String, Map<String, String>> getSimpleDictDateMap(String... dictTypeNames) {
		return Collections.emptyMap();
	}

}
