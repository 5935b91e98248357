/*
 * Wraps a reflected method as its name, its parameter types and the Method itself, or as a bare
 * name plus argument classes to look up. equals is one-sided: the argument must be built from a
 * Method, because its name is read through getMethod(). The receiver's types are then matched
 * against that method's declared types one position at a time. hashCode uses only the name, so
 * beans that compare equal always share a hash.
 */
package com.meltano.c2.license.bean;

import java.lang.reflect.Method;

/**
 *方法类，包含一个 {@link Method}对象
 */
public class MethodBean {

	private String methodName;

	private Class[] inputParaTypes;

	private Method method;

	public MethodBean(Method method) {
		this.methodName = method.getName();
		this.inputParaTypes = method.getParameterTypes();
		this.method = method;
	}

	public MethodBean(String methodName, Class[] inputParaTypes) {
		this.methodName = methodName;
		this.inputParaTypes = inputParaTypes;
	}

	@Override
	public int hashCode() {
		return methodName.hashCode();
	}

	/**
	 * 利用此方法测试参数个数，参数类型，方法名
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MethodBean))
			return false;
		MethodBean mb = (MethodBean) o;
		// A receiver built from a name and a null type array matches only methods with no
		// parameters.
		if (!mb.getMethod().getName().equals(methodName))
			return false;
		Class[] paraTypes = mb.getInputParaTypes();
		if (paraTypes.length == 0 && inputParaTypes == null)
			return true;
		if (o == null || inputParaTypes == null)
			return false;
		if (inputParaTypes.length != paraTypes.length)
			return false;
		for (int i = 0; i < inputParaTypes.length; i++) {
			// A null argument class acts as a wildcard for that position.
			if (inputParaTypes[i] == null)
				continue;
			String primitiveName = null;
			// A wrapper such as Integer exposes TYPE = int, so it matches a declared int ("int"
			// equals "int") or the identical wrapper class.
			if ((primitiveName = getPrimitiveName(this.inputParaTypes[i])) != null) {
				try{
					boolean result;
					if(paraTypes[i].isPrimitive()){
						result = primitiveName.equals(paraTypes[i].getName());
					}else{
						result = this.inputParaTypes[i].equals(paraTypes[i]);
					}
					if(result)
						continue;
				}catch(Exception e){
					System.err.println("方法："+methodName+",匹配失败!");
				}
				return false;
			}
			// For other types the declared type must be a supertype: a declared Object accepts a
			// String argument, but not the reverse.
			if (!paraTypes[i].isAssignableFrom(this.inputParaTypes[i]))
				return false;
		}
		return true;
	}

	/**
	 * 利用反射
	 * 获取包装类内部的基本类的类型
	 * @param type
	 * @return
	 */
	private String getPrimitiveName(Class type) {
		try {
			// Reads the static TYPE field. Classes without a public TYPE field throw here and
			// yield null.
			Class primitive = (Class) type.getField("TYPE").get(null);
			if (!primitive.isPrimitive())
				return null;
			return primitive.getName();
		} catch (Exception e) {
		}
		return null;
	}

	public Method getMethod() {
		return method;
	}

	public Class[] getInputParaTypes() {
		return inputParaTypes;
	}
}
