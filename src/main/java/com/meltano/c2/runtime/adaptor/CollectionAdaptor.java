/*
 * Converts a List into a List of a specific element class, read from the GenericType entry of the
 * operation context, by reparsing the list's text with fastjson.
 */
package com.meltano.c2.runtime.adaptor;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;

import java.lang.reflect.Type;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectionAdaptor implements DataAdaptor {

	private static Logger LOGGER = LoggerFactory.getLogger(CollectionAdaptor.class);


	/**
	 * 目标父类:List
	 * 原始父类:List
	 * 原始List泛型参数存在时
	 * 调用JSON.parseArray转换为目标类型的List
	 */
	@Override
	public Object adapte(Class<?> targetType, Object source, DataAdaptorChain chain) {
		if(List.class.isAssignableFrom(targetType) && List.class.isAssignableFrom(source.getClass())
				&& OperationContextHolder.getContext().containsKey("GenericType")) {
			String clazzName="";
			try {
				Type type = (Type)OperationContextHolder.getContext().get("GenericType");
				// Takes the text between the first '<' and the first '>' of the type's string
				// form, so java.util.List<com.example.User> yields com.example.User.
				clazzName=(String)type.toString().subSequence(type.toString().indexOf("<")+1, type.toString().indexOf(">"));
				return JSON.parseArray(source.toString(), Class.forName(clazzName));
			} catch (Exception e) {
				LOGGER.error("List<{}>适配出现异常,异常信息为:{}",clazzName,e.getMessage());
				// On any failure the source is returned unchanged instead of continuing down the
				// chain.
				return source;
			}
		} else return chain.next(targetType, source);
	}

}
