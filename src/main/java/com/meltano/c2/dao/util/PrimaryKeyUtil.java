/*
 * Finds, reads and writes the primary key field of an entity bean. getPK(Class) looks up the
 * entity model stored under "entity:" plus the class name and asks ModelUtil for the key
 * attribute. It then searches the class and its superclasses for a field of that name, and the
 * other methods read or set that field on a bean. Every call repeats the model lookup and the
 * field search.
 */
package com.meltano.c2.dao.util;

import java.lang.reflect.Field;

import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.runtime.exception.KCDaoException;
import com.meltano.c2.runtime.util.ModelUtil;
import com.meltano.c2.runtime.util.PrimitiveUtil;
import com.meltano.platform.mvc.entity.Entity;

/**
 * 实体主键工具类，主键为实体模型中第一个主键属性
 */
public class PrimaryKeyUtil {

	public static Field getPK(Class<?> beanClass) {
		Entity entity = ResourceManager.getInstance().getContent(EntityBeanUtil.ENTITY_ID_PREFIX + beanClass.getName(),
				Entity.class);
		if (entity == null) {
			throw new KCDaoException("实体" + beanClass.getName() + "的模型不存在");
		}
		String attribute = ModelUtil.getPK(entity);
		// Walks up the class chain so a key declared in a superclass is found; the first class
		// that declares the name wins.
		for (Class<?> type = beanClass; type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(attribute);
				// Made accessible so that private fields can be read and set.
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 继续在父类中查找
			}
		}
		throw new KCDaoException("实体" + beanClass.getName() + "没有主键属性" + attribute);
	}

	public static Object getPK(Object bean) throws IllegalAccessException {
		return getPK(bean.getClass()).get(bean);
	}

	/**
	 * 设置主键，id转换为主键属性的类型
	 */
	public static void setPK(Object bean, String id) throws IllegalAccessException {
		Field field = getPK(bean.getClass());
		// PrimitiveUtil converts the id text to the field's type before the field is set.
		field.set(bean, PrimitiveUtil.read(id, field.getType()));
	}

	public static void setPKIfNull(Object bean, String id) throws IllegalAccessException {
		// Only a null key is replaced; a primitive key field comes back boxed and never null, so
		// it is never set here.
		if (getPK(bean) == null) {
			setPK(bean, id);
		}
	}
}
