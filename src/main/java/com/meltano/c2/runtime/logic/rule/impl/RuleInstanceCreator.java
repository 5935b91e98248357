/*
 * Creates the object a rule runs on by reflection, through a public constructor or a public static
 * factory method, with arguments taken from value expressions evaluated against a context map.
 * getInstance loads the class, takes the constructor path when methodName equals the class's
 * simple name and the static-method path otherwise, and fills arguments through getParams.
 * Parameter classes and the factory Method are resolved on first use and cached; with singleton
 * set, the first created instance is returned on later calls.
 */
package com.meltano.c2.runtime.logic.rule.impl;

import com.meltano.c2.runtime.DataAdaptorChain;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.util.PrimitiveUtil;
import com.meltano.c2.runtime.util.ValueExprParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Description: 规则实例创建器</p>
 */
public class RuleInstanceCreator {
	protected static final Logger LOGGER = LoggerFactory.getLogger(RuleInstanceCreator.class);
	private final boolean singleton;
	private final String clazz;
	private final String methodName;
	private final String[] paramTypeStrs;
	/**
	 * Built from paramTypeStrs on the first getParamTypes call; paramTypeStrs and valueExprs are
	 * matched by index, so paramTypeStrs needs at least as many entries as valueExprs.
	 */
	private volatile Class<?>[] paramTypes;
	private final String[] valueExprs;
	/**
	 * Written by each call that creates an object; read back without creating a new one only when
	 * singleton is true.
	 */
	private volatile Object instance;
	private volatile Method method;

	public RuleInstanceCreator(boolean singleton, String clazz, String methodName, String[] paramTypeStrs,
			String[] valueExprs) {
		this.singleton = singleton;
		this.clazz = clazz;
		this.methodName = methodName;
		this.valueExprs = valueExprs;
		this.paramTypeStrs = paramTypeStrs;
	}

	/**
	 * 获取创建规则执行的实例对象
	 * 
	 * @param context
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 */
	public Object getInstance(Map<String, Object> context) throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, SecurityException, NoSuchMethodException, ClassNotFoundException,
			InstantiationException {
		// 如果用单例模式且已经初始化了实例对象
		if (singleton && instance != null) {
			return instance;
		}
		Class<?> instanceClass = Class.forName(clazz);
		// Example: clazz a.b.Foo with methodName Foo uses a public Foo constructor, while
		// methodName create calls the static Foo.create with the same parameter types.
		if (StringUtils.equals(methodName, instanceClass.getSimpleName())) {
			// 如果是构造函数实例化对象
			Constructor<?> constructor = instanceClass.getConstructor(getParamTypes());
			instance = constructor.newInstance(getParams(context));
		} else {
			// 如果是静态函数创建实例的方法，必须要求是public static
			int modifier = getMethod().getModifiers();
			// Class.getMethod finds only public methods, so the static check is what turns away
			// instance methods, which have no receiver to invoke on here.
			if (!Modifier.isStatic(modifier) || !Modifier.isPublic(modifier)) {
				throw new IllegalAccessException("规则的执行实例只支持通过静态方法或构造函数创建");
			}
			instance = getMethod().invoke(null, getParams(context));
		}
		return instance;
	}

	/**
	 * 获取规则执行的参数列表
	 * @param context
	 * @return
	 */
	public Object[] getParams(Map<String, Object> context) {
		Object[] params = new Object[this.valueExprs.length];
		for (int i = 0; i < this.valueExprs.length; i++) {
			Object value = ValueExprParser.getValue(context, this.valueExprs[i]);
			// A missing value for a declared String parameter becomes the empty string; nulls for
			// other types stay null.
			if (value == null && "java.lang.String".equals(paramTypeStrs[i])) {
				value = "";
			}
			// 只在非空且类型不匹配时，进行适配转换，避免null值的类型也被自动转换
			if (value != null && !getParamTypes()[i].isInstance(value)) {
				Object temp = DataAdaptorChain.adapte(getParamTypes()[i], value);
				if (temp == null) {
					String message = new StringBuilder("参数与声明的类型不匹配，也无法适配，声明类型：")
							.append(paramTypeStrs[i])
							.append("，实际类型")
							.append(value.getClass().getName())
							.toString();
					LOGGER.error(message);
					throw new RuleExecuteException(message);
				}
				value = temp;
			}
			params[i] = value;
		}
		return params;
	}

	/**
	 * 获取执行方法
	 * @return
	 */
	public Method getMethod() {
		// Looked up once with the resolved parameter types and cached; class-not-found, security
		// and missing-method errors are rethrown as RuleExecuteException with the cause kept.
		if (this.method == null) {
			try {
				Class<?> tragetClass = Class.forName(clazz);
				this.method = tragetClass.getMethod(methodName, this.getParamTypes());
			} catch (ClassNotFoundException e) {
				throw new RuleExecuteException(new StringBuilder(clazz).append("类型不存在").toString(), e);
			} catch (SecurityException e) {
				throw new RuleExecuteException(new StringBuilder("获取").append(methodName).append("方法时发生安全异常").toString(), e);
			} catch (NoSuchMethodException e) {
				throw new RuleExecuteException(new StringBuilder(String.valueOf(e.getMessage())).append("方法不存在").toString(), e);
			}
		}
		return this.method;
	}

	/**
	 * @return the paramTypes
	 */
	private Class<?>[] getParamTypes() {
		// A type that fails to load is logged at debug and rethrown, leaving paramTypes null so
		// the next call tries again.
		if (this.paramTypes == null) {
			try {
				this.paramTypes = createTypes(paramTypeStrs);
			} catch (ClassNotFoundException e) {
				LOGGER.debug(new StringBuilder("参数类型错误:").append(e.getMessage()).toString());
				throw new RuleExecuteException(new StringBuilder("参数类型错误:").append(e.getMessage()).toString(), e);
			}
		}
		return this.paramTypes;
	}

	private static Class<?>[] createTypes(String[] typeNames) throws ClassNotFoundException {
		Class<?>[] paramClasses = new Class<?>[typeNames.length];
		for (int i = 0; i < typeNames.length; i++) {
			// Names PrimitiveUtil recognises are mapped by it; the rest must be fully qualified
			// class names for Class.forName.
			if (PrimitiveUtil.isPrimitive(typeNames[i])) {
				paramClasses[i] = PrimitiveUtil.getPrimitiveClass(typeNames[i]);
			} else {
				paramClasses[i] = Class.forName(typeNames[i]);
			}
		}
		return paramClasses;
	}

}
