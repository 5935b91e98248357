/*
 * Model object describing how to obtain a rule's execution instance: creation type, singleton
 * flag, class, method and that method's parameters.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;

/**
 * 规则执行实例的创建方式
 */
public class InstanceCreator extends ModelObject {

	public CreationType getType() {
		return get("type");
	}

	public boolean isSingleton() {
		return this.<Boolean>get("singleton");
	}

	public String getClassName() {
		return get("className");
	}

	public String getMethod() {
		return get("method");
	}

	public Params getParams() {
		return get("params");
	}
}
