/*
 * Logic node that lists the output definitions to return.
 */
package com.meltano.platform.mvc.rule;

import org.eclipse.emf.common.util.EList;

/**
 * 返回节点
 */
public class ReturnNode extends LogicNode {

	public EList<OutputDefine> getOutput() {
		return get("output");
	}
}
