/*
 * Maps an entity id or a plain class name to its class.
 */
package com.meltano.c2.dao.util;

/**
 * 实体Bean工具类
 */
public class EntityBeanUtil {

	public static final String ENTITY_ID_PREFIX = "entity:";

	/**
	 * 实体的Bean类，参数为实体id（entity:类名）或类名
	 */
	public static Class<?> getClass(String entity) throws ClassNotFoundException {
		// Example: "entity:com.x.User" and "com.x.User" both load com.x.User, through the class
		// loader of this class.
		String className = entity.startsWith(ENTITY_ID_PREFIX) ? entity.substring(ENTITY_ID_PREFIX.length()) : entity;
		return Class.forName(className);
	}
}
