/*
 * Creates objects from a static key-to-Class map. A class with a public Map constructor receives
 * the shared parameter map from loadParams; other classes are built through their no-argument
 * constructor. setClassMap must be called before create. An unknown key returns null.
 */
package com.meltano.c2.license.factory;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * 类工厂
 */
public class ClassFactory {

	public static void setClassMap(Map map) {
		classMap = map;
	}

	private static Map classMap;
	
	private static Map params;

	/**
	 * 创建对象
	 * @param key 
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InvocationTargetException
	 */
	public static Object create(String key) 
	throws IllegalAccessException,InstantiationException,InvocationTargetException {
		if(classMap.containsKey(key)) {
			Constructor c;
			try{
				/**
				 * 先找到Map的构造方法
				 */
				c = ((Class)classMap.get(key)).getConstructor(new Class[]{Map.class});
			}catch(NoSuchMethodException e){
				/**
				 * 没有则找到空的构造方法
				 */
				return ((Class)classMap.get(key)).newInstance();
			}
			// params is null until loadParams has run, and the same map is handed to every created
			// object.
			return c.newInstance(new Object[]{params});
		}else{
			return null;
		}
	}
	
	/**
	 * 加载k，v，组装到Map
	 * @param json
	 */
	public static void loadParams(String json){
		// Parses a JSON object and replaces the whole parameter map rather than merging into it.
		Map m = JSON.parseObject(json, Map.class);
		params = m; 
	}

}
