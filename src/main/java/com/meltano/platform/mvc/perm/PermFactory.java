/*
 * Shared factory that creates empty PRSet and Resources model objects through EMFConverter.create,
 * for callers that build permission data.
 */
package com.meltano.platform.mvc.perm;

import com.meltano.c2.emf.EMFConverter;

/**
 * 权限资源模型对象的工厂
 */
public class PermFactory {

	public static final PermFactory eINSTANCE = new PermFactory();

	public PRSet createPRSet() {
		return EMFConverter.create(PRSet.class);
	}

	public Resources createResources() {
		return EMFConverter.create(Resources.class);
	}
}
