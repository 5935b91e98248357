/*
 * Builds objects from JSON: a String or fastjson JSONObject is parsed into the target type, and a
 * Long becomes a java.sql.Date from epoch milliseconds. Array targets are left to later adaptors.
 */
package com.meltano.c2.runtime.adaptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;
import com.meltano.c2.runtime.util.ParamTypes;

import java.sql.Date;
import java.util.Map;

/**
 * 字符串与Object之间的转换(通过JSON)
 */
public class StringObjectAdaptor implements DataAdaptor {

	@SuppressWarnings("unchecked")
	@Override
	public Object adapte(Class<?> targetType, Object source,
			DataAdaptorChain chain) {
		if(targetType.isArray()){
			return chain.next(targetType, source);
		} else if(source.getClass() == String.class){
			Object result;
			if(Map.class.isAssignableFrom(targetType)){
				// Map targets are parsed with the type from ParamTypes.getStrInstance() rather
				// than the raw target class.
				result = JSON.parseObject(source.toString(), ParamTypes.getStrInstance(), new Feature[0]);
			} else {
				result = JSON.parseObject((String)source, targetType);
			}
			return result;
		} else if(source.getClass() == JSONObject.class){
			// The JSONObject is serialized to text and parsed again to bind it to the target
			// class.
			return JSON.parseObject(((JSONObject)source).toJSONString(), targetType);
		}else if (source.getClass() == Long.class && targetType == Date.class) {
			return new Date((Long)source);
		}
		return chain.next(targetType, source);
	}

}
