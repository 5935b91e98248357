/*
 * The two ways of creating a rule's execution instance, read through InstanceCreator.getType.
 */
package com.meltano.platform.mvc.rule;

/**
 * 规则执行实例的创建方式：DEFAULT为类的无参构造函数，CUSTOM为指定的构造函数或静态工厂方法
 */
public enum CreationType {
	DEFAULT, CUSTOM
}
