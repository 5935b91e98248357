/*
 * Base for dynamic EMF model objects; get looks up a feature by name and casts its value,
 * unchecked, to the expected type.
 */
package com.meltano.platform.mvc;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * 模型对象的基类，按特性名读取c2-model.ecore中定义的属性和引用
 */
public abstract class ModelObject extends DynamicEObjectImpl {

	@SuppressWarnings("unchecked")
	protected <T> T get(String featureName) {
		return (T) eGet(eClass().getEStructuralFeature(featureName));
	}
}
