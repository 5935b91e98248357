/*
 * Base for nodes that hold child nodes. The constructor turns each child LogicNode into an
 * executor through LogicNodeFactory, keeping the container's order. excuteLogicNode runs them one
 * after another against the same shared context map, so a child sees whatever earlier siblings put
 * there. Subclasses decide whether and how often excuteLogicNode is called.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.ExecuteResultFactory;
import com.meltano.c2.runtime.logic.LogicNodeExecutor;
import com.meltano.platform.mvc.rule.LogicContainer;
import com.meltano.platform.mvc.rule.LogicNode;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 
 * Description : 概括其子节点的逻辑节点执行器，用于执行其子节点的逻辑节点
 * 
 * </pre>
 * 
 */
public abstract class AbstractLogicContainerExecutor extends AbstractLogicNodeExecutor {	

	/**
	 * 其子节点的逻辑节点
	 */
	private List<LogicNodeExecutor> logicNodeChilren = new LinkedList<LogicNodeExecutor>();
	
	/**
	 * Children for which the factory returns null are left out, so the executor list can be
	 * shorter than getChildren().
	 */
	public AbstractLogicContainerExecutor(LogicContainer logicContainer) {
		super(logicContainer);
		
		List<LogicNode> childrenNodes = logicContainer.getChildren();
		for (LogicNode logicNode : childrenNodes) {
			LogicNodeExecutor nodeImpl = LogicNodeFactory.createExcutor(logicNode);
			if (nodeImpl != null) {
				logicNodeChilren.add(nodeImpl);
			}
		}
	}
	
	public LogicContainer getNode() {
		return (LogicContainer) super.getNode();
	}
	
	public List<LogicNodeExecutor> getLogicNodeChilren() {
		// Returns the field itself, so adding to or removing from this list changes which children
		// excuteLogicNode runs.
		return logicNodeChilren;
	}	
	
	/**
	 * Runs the children in order and returns the last child's result; with no children it returns
	 * success with no output.
	 */
	protected ExecuteResult excuteLogicNode(Map<String, Object> logicContext) {
		
		// Only returned as is when there are no children; otherwise each child's result replaces
		// it.
		ExecuteResult result = ExecuteResultFactory.createSuccess(null);
		
		Iterator<LogicNodeExecutor> iterator = getLogicNodeChilren().iterator();
		while (iterator.hasNext()) {
			LogicNodeExecutor nodeExecutor = iterator.next();
			
			// 执行一个节点
			result = nodeExecutor.excute(logicContext);
			
			// 执行失败，返回
			if (!result.getStatus().isOk()) {
				// The child's result is replaced by a new failed result, so its output is dropped.
				// For example, a container "save" whose child "check" fails with "empty" yields a
				// message naming save, check and empty.
				String msg = "逻辑单元执行节点" + getNode().getName() + "的子节点 "
						+ nodeExecutor.getName() + "时发生错误，错误信息:"
						+ result.getStatus().getMessage();
				
				return ExecuteResultFactory.createFailed(msg);
			}
			
			// 执行状态是return状态，直接返回
			if(result.getStatus().operationFinished()){
				// A return status skips the remaining siblings and is passed up unchanged, so
				// enclosing containers stop as well.
				return result;
			}
		}
		
		return result;
	}

}
