/*
 * Reads and edits dictionaries addressed by app id and dict id; entries are passed as
 * string-to-string maps, and every operation may throw AccessDeniedException.
 */
package com.meltano.c2.runtime.cdata;

import com.meltano.c2.runtime.cdata.inner.DictManagerImpl;
import com.meltano.c2.runtime.exception.AccessDeniedException;

import java.util.Map;

/**
 * 字典管理
 * 
 */
public interface DictManager {
	/**
	 * INSTANCE gives callers a shared DictManagerImpl, created when the interface is initialized.
	 */
	public static final DictManager INSTANCE = new DictManagerImpl();
	
	Dict getDict(String appId, String dictId) throws AccessDeniedException;
	
	void addDictEntries(String appId, String dictId, Map<String, String> entries)
			throws AccessDeniedException;
	void updateDictEntries(String appId, String dictId, Map<String, String> entries) 
			throws AccessDeniedException;
	void deleteDictEntries(String appId, String dictId, Map<String, String> entries) 
			throws AccessDeniedException;
}
