/*
 * Reads custom entity rows for an app as arrays of maps, and looks up StandardField definitions by
 * identifier.
 */
package com.meltano.c2.runtime.cdata;

import com.meltano.c2.runtime.exception.AccessDeniedException;
import com.meltano.platform.mvc.cdata.StandardField;

import java.util.Map;

/**
 * 自定义数据读取器接口
 * 
 */
public interface CDataReader {
	public Map<String, Object>[] getEntityData(String app, String entityName, String nativeQuery) 
			throws AccessDeniedException;
	
	public StandardField getStandardField(String identifier);
}
