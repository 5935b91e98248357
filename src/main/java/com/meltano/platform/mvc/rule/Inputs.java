/*
 * Generic model object whose input feature lists inputs of type T.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;
import org.eclipse.emf.common.util.EList;

/**
 * 输入定义的集合
 */
public class Inputs<T> extends ModelObject {

	public EList<T> getInput() {
		return get("input");
	}
}
