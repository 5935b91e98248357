/*
 * Creates an object of a named class and calls its public methods by name through reflection. init
 * builds the target with ClassFactory and records its public methods as MethodBeans. invoke
 * matches a method name plus the runtime classes of the arguments against that list, then calls
 * the match on the target. Each failure is printed and turned into a null return rather than
 * thrown.
 */
package com.meltano.c2.license;

import com.meltano.c2.license.factory.ClassFactory;
import com.meltano.c2.license.bean.MethodBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ECSExecutor {
	private Object target;
	private List methods = new ArrayList();

	public void setTarget(Object target) {
		this.target = target;
	}

	public void setMethods(List methods) {
		this.methods = methods;
	}

	public static ECSExecutor init(String className) {
		ECSExecutor executor;
		try {
			executor = new ECSExecutor();

			Object target = ClassFactory.create(className);
			executor.setTarget(target);

			List methods = new ArrayList();

			// getDeclaredMethods covers only the target's own class, so public methods inherited
			// from superclasses are never recorded and cannot be invoked.
			for (Method m : target.getClass().getDeclaredMethods()) {
				if (Modifier.isPublic(m.getModifiers())) {
					methods.add(new MethodBean(m));
				}
			}

			executor.setMethods(methods);

			return executor;
		} catch (NullPointerException e) {
			System.err.println("关键类初始化失败,关键类为空..." + e.toString());
		} catch (Exception e) {
			System.err.println("关键类初始化失败..." + e.toString());
		}
		// Reached only after an exception, so callers get null instead of an executor.
		return null;
	}

	public Object invoke(String methodName, Object... params) {
		if (target == null) {
			System.err.println("关键类为空,调用失败!");
			return null;
		}
		Object result = null;
		try {
			Method m = findMethod(methodName, params);
			if (m == null) {
				return null;
			}
			// A void method also yields null here, so a null result alone does not signal failure.
			return m.invoke(target, params);
		} catch (SecurityException e) {
			e.printStackTrace();
			System.err.println("类:" + target.toString() + "调用失败..." + e.toString());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			System.err.println("类:" + target.toString() + "调用失败..." + e.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			System.err.println("类:" + target.toString() + "调用失败..." + e.toString());
		} catch (InvocationTargetException e) {
			e.getTargetException().printStackTrace();
			System.err.println("类:" + target.toString() + "调用失败..." + e.toString());
		}
		return result;
	}

	private Method findMethod(String methodName, Object... params) {
		Method m = null;

		// With no arguments clsArr stays null; a null argument leaves a null slot, because it has
		// no runtime class.
		Class[] clsArr = (Class[]) null;
		Object[] args = params;
		if ((args != null) && (args.length != 0)) {
			clsArr = new Class[args.length];
			for (int i = 0; i < clsArr.length; i++) {
				if (args[i] == null)
					clsArr[i] = null;
				else {
					clsArr[i] = args[i].getClass();
				}
			}
		}
		MethodBean mb = new MethodBean(methodName, clsArr);

		// Lookup uses List.indexOf, so matching depends on how MethodBean equality compares this
		// name and class array with the recorded methods.
		int idx = this.methods.indexOf(mb);
		if (idx == -1) {
			System.err.println("调用失败,方法：" + mb.getMethod().getName() + " 不存在!");
		} else {
			m = ((MethodBean) this.methods.get(idx)).getMethod();
		}
		return m;
	}
}
