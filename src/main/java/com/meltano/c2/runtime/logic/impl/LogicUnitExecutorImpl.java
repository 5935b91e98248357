/*
 * Runs a logic unit by building one executor per node when constructed, then calling them in order
 * against one shared context map, stopping at the first failure or at a result that marks the
 * operation finished.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.ExecuteResultFactory;
import com.meltano.c2.runtime.logic.LogicNodeExecutor;
import com.meltano.c2.runtime.logic.LogicUnitExecutor;
import com.meltano.platform.mvc.rule.LogicNode;
import com.meltano.platform.mvc.rule.LogicUnit;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 逻辑单元执行器实现类<p>
 *
 */
public class LogicUnitExecutorImpl implements LogicUnitExecutor {

	private List<LogicNodeExecutor> nodes;
	public LogicUnitExecutorImpl(LogicUnit unit){
		nodes = new LinkedList<LogicNodeExecutor>();
		// Nodes the factory does not recognise are skipped without notice, so the executor list
		// can be shorter than the unit's node list.
		for(LogicNode node : unit.getNode()) {
			LogicNodeExecutor executor = LogicNodeFactory.createExcutor(node);
			if(executor!=null) {
				nodes.add(executor);
			}
		}
		
	}
	@Override
	public List<LogicNodeExecutor> getNodes() {
		return nodes;
	}

	@Override
	public ExecuteResult execute(Map<String, Object> context) {
		// With no executors the loop never runs and null is returned; otherwise the last result
		// produced is returned.
		ExecuteResult result = null;
		for(LogicNodeExecutor node : getNodes()) {
			result = node.excute(context);
			if(!result.getStatus().isOk()) {
				return ExecuteResultFactory.createFailed("逻辑单元执行节点"+node.getName()+"发生错误，错误信息:"+result.getStatus().getMessage());
			}
			if(result.getStatus().operationFinished()) {
				break;
			}
		}
		return result;
	}

}
