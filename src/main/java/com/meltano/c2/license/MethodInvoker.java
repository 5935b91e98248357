/*
 * Holds a target object and one bound public method so the method can be called later through
 * reflection. bindMethod must run before invoke, and it resolves the method with getMethod, so
 * inherited public methods count. invoke returns null without calling anything while the target or
 * method is unset.
 */
package com.meltano.c2.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {
	private Object target;
	private Method method;

	public void setTarget(Object target) {
		this.target = target;
	}

	public static MethodInvoker create(String className) {
		MethodInvoker invoker = new MethodInvoker();
		// No target is created, so bindMethod and invoke do nothing.
		Object obj = null;
		invoker.setTarget(obj);
		return invoker;
	}

	public MethodInvoker bindMethod(String methodName,
			Class<?>... parameterTypes) throws NoSuchMethodException {
		if (this.target != null) {
			this.method = this.target.getClass().getMethod(methodName,
					parameterTypes);
		}
		return this;
	}

	public Object invoke(Object... args) throws IllegalAccessException,
			InvocationTargetException {
		Object result = null;
		if ((this.target != null) && (this.method != null)) {
			result = this.method.invoke(this.target, args);
		}
		return result;
	}
}
