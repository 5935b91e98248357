/*
 * Abstract logic node holding an ordered list of child nodes.
 */
package com.meltano.platform.mvc.rule;

import org.eclipse.emf.common.util.EList;

/**
 * 包含子节点的逻辑节点
 */
public abstract class LogicContainer extends LogicNode {

	public EList<LogicNode> getChildren() {
		return get("children");
	}
}
