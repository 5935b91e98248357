/*
 * Supplies JAX-RS parameter converters for @QueryParam parameters whose type PrimitiveUtil does
 * not report as primitive. Date types travel as millisecond timestamps, rebuilt through the type's
 * long constructor. Every other such type is parsed from and written as JSON with fastjson. For
 * any other parameter the provider returns null, so the runtime looks for a converter elsewhere.
 * Conversion errors in either direction are wrapped in ParamParseFailedException with the declared
 * type and the original exception as cause.
 */
package com.meltano.c2.web.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.meltano.c2.runtime.util.PrimitiveUtil;
import com.meltano.c2.web.exception.ParamParseFailedException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Date;

import javax.ws.rs.QueryParam;
import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.util.FindAnnotation;

@Provider
public class QueryParamConverterProvider implements ParamConverterProvider {

	public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

	/**
	 * Used only when writing values back to strings: entries with null values are still written
	 * and field names are always quoted.
	 */
	public static SerializerFeature[] serializerFeature = new SerializerFeature[] {
			SerializerFeature.WriteMapNullValue, SerializerFeature.QuoteFieldNames };

	@Override
	public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType, Annotation[] annotations) {
		boolean queryParam = (FindAnnotation.findAnnotation(annotations, QueryParam.class) != null);

		// Both conditions must hold: a parameter without @QueryParam, or a primitive-like type,
		// gets no converter from here.
		if(queryParam && !PrimitiveUtil.isPrimitive(rawType.getName())){
			// 日期类型以毫秒时间戳传递
			if(Date.class.isAssignableFrom(rawType)){
				return new ParamConverter<T>(){

					@Override
					public T fromString(String value) {
						  try {
							  long time = Long.valueOf(value);
							  // Needs a public constructor taking a long on the declared Date
							  // type; for example "1000" becomes new Date(1000L), one second after
							  // the epoch.
							  Constructor<T> constructor = rawType.getConstructor(long.class);
							  return constructor.newInstance(time);
						  } catch (Exception e) {
							  throw new ParamParseFailedException("参数与声明的类型不匹配，也无法适配，声明类型：" + rawType + "，实际类型"
									  + value.getClass().getName(), e);
						  }
					}

					@Override
					public String toString(T value) {
						try {
							Date d = (Date) value;
							return String.valueOf(d.getTime());
						} catch (Exception e) {
							throw new ParamParseFailedException("参数与声明的类型不匹配，也无法适配，声明类型：" + rawType + "，实际类型"
									+ value.getClass().getName(), e);
						}
					}};
			}
			return new ParamConverter<T>(){

				@Override
				public T fromString(String value) {
					try {
						// The raw query string must be a JSON text matching rawType's structure.
						return JSON.parseObject(value, rawType);
					} catch (Exception e) {
						throw new ParamParseFailedException("参数与声明的类型不匹配，也无法适配，声明类型：" + rawType + "，实际类型"
								+ value.getClass().getName(), e);
					}
				}

				@Override
				public String toString(T value) {
					try {
						return JSON.toJSONString(value, serializerFeature);
					} catch (Exception e) {
						throw new ParamParseFailedException("参数与声明的类型不匹配，也无法适配，声明类型：" + rawType + "，实际类型"
								+ value.getClass().getName(), e);
					}
				}

		   };
		}
		// Null is the JAX-RS signal that this provider cannot handle the parameter.
		return null;
	}
	

}
