/*
 * Model object holding a rule's output definitions from its output feature.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;
import org.eclipse.emf.common.util.EList;

/**
 * 输出定义的集合
 */
public class Outputs extends ModelObject {

	public EList<OutputDefine> getOutput() {
		return get("output");
	}
}
