/*
 * Model object holding the ordered list of parameter definitions.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;
import org.eclipse.emf.common.util.EList;

/**
 * 参数定义的集合
 */
public class Params extends ModelObject {

	public EList<Param> getParam() {
		return get("param");
	}
}
