/*
 * Else-if branch. It evaluates its condition against the context and runs its children only when
 * the value is Boolean.TRUE. When the condition does not hold it returns null, which
 * IfElseContainerExecutorImpl reads as "branch not taken" before trying the next branch.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.util.ValueExprParser;
import com.meltano.platform.mvc.rule.ElseIfNode;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 
 * Description : elseif节点的实现类
 * 
 * </pre>
 * 
 */
public class ElseIfNodeExecutorImpl extends AbstractLogicContainerExecutor {

	private static final Logger LOGGER = LoggerFactory.getLogger(ElseIfNodeExecutorImpl.class);
	
	public ElseIfNodeExecutorImpl(ElseIfNode elseIfNode) {
		super(elseIfNode);
	}
	
	@Override
	public ElseIfNode getNode() {
		return (ElseIfNode) super.getNode();
	}

	@Override
	public ExecuteResult excute(Map<String, Object> logicContext) {
		
		LOGGER.debug("====="+ "ElseIfNode" + "逻辑节点" + this.getId() + "开始执行" + "=====");
		
		ElseIfNode elseIfNode = getNode();
		String conditionExpr =  elseIfNode.getCondition();
		// A missing or empty condition is thrown as a RuntimeException rather than returned as a
		// failed result.
		if (StringUtils.isEmpty(conditionExpr)) {
			String errmsg = "逻辑节点" + elseIfNode.getId() + "的参数condition没有配置";
			LOGGER.error(errmsg);
			throw new RuntimeException(errmsg);
		}
		
		ExecuteResult result = null;
		
		Object conditionRet = ValueExprParser.getValue(logicContext, conditionExpr);
		// Only a Boolean true selects the branch. The string "true", a number or a null value all
		// leave result null.
		if ((conditionRet instanceof Boolean) && (conditionRet.equals(Boolean.TRUE))) {
			result = excuteLogicNode(logicContext);
		}
		
		LOGGER.debug("====="+ "ElseIfNode" + "逻辑节点" + this.getId() + "判断条件为" + conditionExpr + "判断结果为" + conditionRet + "=====");
		
		LOGGER.debug("====="+ "ElseIfNode" + "逻辑节点" + this.getId() + "执行结束" + "=====");
		
		// Null means not taken; otherwise this is the children's combined result.
		return result;
	}

}
