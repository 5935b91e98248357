/*
 * Rule model naming a Java class and method to call, along with its permission resource, parameter
 * definitions and instance creator.
 */
package com.meltano.platform.mvc.rule;

/**
 * 调用Java方法的规则
 */
public class CustomRule extends Rule {

	public String getClassName() {
		return get("className");
	}

	public String getMethod() {
		return get("method");
	}

	public String getRes() {
		return get("res");
	}

	public Params getParams() {
		return get("params");
	}

	public InstanceCreator getInstanceCreator() {
		return get("instanceCreator");
	}
}
