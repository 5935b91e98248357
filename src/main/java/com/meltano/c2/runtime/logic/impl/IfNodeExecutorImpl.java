/*
 * If branch. It evaluates its condition through ValueExprParser against the context and runs its
 * children only when the value is Boolean.TRUE. In every other case it returns null, which
 * IfElseContainerExecutorImpl reads as "not taken" before moving to the next branch.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.util.ValueExprParser;
import com.meltano.platform.mvc.rule.IfNode;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 
 * Description : if节点的实现类，条件成立时执行其子节点
 * 
 * </pre>
 * 
 */
public class IfNodeExecutorImpl extends AbstractLogicContainerExecutor {

	private static final Logger LOGGER = LoggerFactory.getLogger(IfNodeExecutorImpl.class);
	
	public IfNodeExecutorImpl(IfNode ifNode) {
		super(ifNode);
	}
	
	@Override
	public IfNode getNode() {
		return (IfNode) super.getNode();
	}

	@Override
	public ExecuteResult excute(Map<String, Object> logicContext) {
		
		LOGGER.debug("====="+ "IfNode" + "逻辑节点" + this.getId() + "开始执行" + "=====");
		
		IfNode ifNode = getNode();
		String conditionExpr =  ifNode.getCondition();
		// StringUtils.isEmpty is true for null and "" but false for " ", so a whitespace-only
		// condition still reaches the parser.
		if (StringUtils.isEmpty(conditionExpr)) {
			String errmsg = "逻辑节点" + ifNode.getId() + "的参数condition没有配置";
			LOGGER.error(errmsg);
			throw new RuntimeException(errmsg);
		}
		
		ExecuteResult result = null;
		
		Object conditionRet = ValueExprParser.getValue(logicContext, conditionExpr);
		
		LOGGER.debug("====="+ "IfNode" + "逻辑节点" + this.getId() + "判断条件为" + conditionExpr + "判断结果为" + conditionRet + "=====");
		
		// instanceof is false for null, so a null value from the parser counts as "not taken"
		// instead of throwing.
		if ((conditionRet instanceof Boolean) && (conditionRet.equals(Boolean.TRUE))) {
			result = excuteLogicNode(logicContext);
		}
		
		LOGGER.debug("====="+ "IfNode" + "逻辑节点" + this.getId() + "执行结束" + "=====");
		
		// Non-null only when the branch was taken.
		return result;
	}

}
