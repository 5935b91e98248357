/*
 * Model object holding a rule's top-level logic nodes as an ordered list.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;
import org.eclipse.emf.common.util.EList;

/**
 * 逻辑单元，按顺序执行其中的节点
 */
public class LogicUnit extends ModelObject {

	public EList<LogicNode> getNode() {
		return get("node");
	}
}
