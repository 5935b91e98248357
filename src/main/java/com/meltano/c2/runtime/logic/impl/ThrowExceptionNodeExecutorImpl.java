/*
 * Ends a logic flow by always throwing instead of returning a result. When the node is flagged as
 * a business exception, its message becomes a BusinessException. Otherwise the message becomes a
 * RuleExecuteException that also carries the node's error number.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.exception.BusinessException;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.platform.mvc.rule.ThrowExceptionNode;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThrowExceptionNodeExecutorImpl extends AbstractLogicNodeExecutor {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ThrowExceptionNodeExecutorImpl.class);

	public ThrowExceptionNodeExecutorImpl(ThrowExceptionNode throwExceptionNode) {
		super(throwExceptionNode);
	}

	@Override
	public ThrowExceptionNode getNode() {
		return (ThrowExceptionNode) super.getNode();
	}

	@Override
	public ExecuteResult excute(Map<String, Object> context) {
		LOGGER.debug(new StringBuilder("=====ThrowExceptionNode逻辑节点").append(getId()).append("开始执行=====").toString());
		ThrowExceptionNode throwExceptionNode = getNode();
		String message = throwExceptionNode.getMessage();
		// The exception is logged at debug level together with its stack before being thrown, so
		// the throw path leaves a trace even when callers catch it.
		if(throwExceptionNode.isBusinessException()){
			BusinessException businessException = new BusinessException(message);
			LOGGER.debug(new StringBuilder("=====ThrowExceptionNode逻辑节点").append(getId()).append("执行结束=====").toString(),
					businessException);
			throw businessException;
		}
		
		// Only nodes not flagged as business exceptions reach this point, and their error number
		// is passed on unchanged.
		String errorNum = throwExceptionNode.getErrorNum();
		RuleExecuteException ruleExecuteException = new RuleExecuteException(message);
		ruleExecuteException.setErrorNum(errorNum);
		LOGGER.debug(new StringBuilder("=====ThrowExceptionNode逻辑节点").append(getId()).append("执行结束=====").toString(),
				ruleExecuteException);
		throw ruleExecuteException;
	}

}
