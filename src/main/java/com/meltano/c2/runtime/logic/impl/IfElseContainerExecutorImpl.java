/*
 * Chooses one branch. Each child, normally an if, else-if or else executor, is run in order, and a
 * null result means its condition did not hold, so the next child is tried. The first non-null
 * result ends the search, so at most one branch's children run and later conditions are never
 * evaluated. A return status is passed up unchanged, and a failed one is wrapped with this node's
 * and the branch's names. Otherwise the node returns success with no output. For example, with a
 * false if, a true else-if and an else, only the else-if runs.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.ExecuteResultFactory;
import com.meltano.c2.runtime.logic.LogicNodeExecutor;
import com.meltano.platform.mvc.rule.IfElseContainer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 
 * Description : if/elseif/else容器节点的实现类，执行第一个条件成立的分支
 * 
 * </pre>
 * 
 */
public class IfElseContainerExecutorImpl extends AbstractLogicContainerExecutor {

	private static final Logger LOGGER = LoggerFactory.getLogger(IfElseContainerExecutorImpl.class);
	
	public IfElseContainerExecutorImpl(IfElseContainer ifElseContainer) {
		super(ifElseContainer);
	}
	
	@Override
	public IfElseContainer getNode() {
		return (IfElseContainer) super.getNode();
	}

	@Override
	public ExecuteResult excute(Map<String, Object> logicContext) {
		
		LOGGER.debug("====="+ "IfElseContainer" + "逻辑节点" + this.getId() + "开始执行" + "=====");
		
		ExecuteResult result = null;
		
		List<LogicNodeExecutor> logicNodeChilren = getLogicNodeChilren();
		
		Iterator<LogicNodeExecutor> iterator = logicNodeChilren.iterator();
		while (iterator.hasNext()) {
			LogicNodeExecutor nodeExecutor = iterator.next();
			
			// 执行一个节点
			result = nodeExecutor.excute(logicContext);
			
			// 分支条件不成立，继续下一个分支
			if(result == null){
				continue;
			}
			
			LOGGER.debug("====="+ "IfElseContainer" + "逻辑节点" + this.getId() + "执行的分支是" + nodeExecutor.getId() + ",class:" + nodeExecutor.getClass() + "=====");
			
			// 执行状态是operationFinished状态，直接返回
			if(result.getStatus().operationFinished()){
				return result;
			}
			
			// 执行失败
			if (!result.getStatus().isOk()) {
				String msg = "逻辑单元执行节点" + getNode().getName() + "的子节点 "
						+ nodeExecutor.getName() + "时发生错误，错误信息:"
						+ result.getStatus().getMessage();
				
				return ExecuteResultFactory.createFailed(msg);
			}
			// Stops after the first branch taken, even if its status was plain OK.
			break;
		}
		
		LOGGER.debug("====="+ "IfElseContainer" + "逻辑节点" + this.getId() + "执行结束" + "=====");
		// Also reached when no branch was taken, including when there are no children. The taken
		// branch's output is not kept.
		return ExecuteResultFactory.createSuccess(null);
	}

}
