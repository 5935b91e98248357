/*
 * Else branch. It runs its children unconditionally and returns their result, which
 * excuteLogicNode never returns as null. An if/else container therefore always takes this branch
 * when it reaches it.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.platform.mvc.rule.ElseNode;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 
 * Description : ElseNode节点的实现类
 * 
 * </pre>
 * 
 */
public class ElseNodeExecutorImpl extends AbstractLogicContainerExecutor {

	private static final Logger LOGGER = LoggerFactory.getLogger(ElseIfNodeExecutorImpl.class);
	
	public ElseNodeExecutorImpl(ElseNode elseNode) {
		super(elseNode);
	}
	
	@Override
	public ElseNode getNode() {
		return (ElseNode) super.getNode();
	}

	@Override
	public ExecuteResult excute(Map<String, Object> logicContext) {
		
		LOGGER.debug("====="+ "ElseNode" + "逻辑节点" + this.getId() + "开始执行" + "=====");
		
		ExecuteResult result = null;
		// No condition is read, so the only way this branch is skipped is an earlier branch being
		// taken.
		result = excuteLogicNode(logicContext);
		
		LOGGER.debug("====="+ "ElseNode" + "逻辑节点" + this.getId() + "执行结束" + "=====");
		
		return result;
	}

}
