/*
 * Runs a referenced rule as one step of a logic flow. It evaluates the reference's input
 * expressions into a fresh map and installs that map under the context key Input while the rule
 * runs. It then validates and executes the rule looked up by id, and restores the caller's Input
 * before the outputs are written back.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.ExecuteResultFactory;
import com.meltano.c2.runtime.logic.IStatus;
import com.meltano.c2.runtime.logic.rule.RuleExecutor;
import com.meltano.c2.runtime.manager.RuleExecutorFactory;
import com.meltano.c2.runtime.util.ValueExprParser;
import com.meltano.platform.mvc.rule.RuleRef;
import com.meltano.platform.mvc.rule.RuleRefInput;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p> Description: 规则执行节点</p>
 */
public class RuleNodeExecutorImpl extends AbstractLogicNodeExecutor{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(RuleNodeExecutorImpl.class);

	public RuleNodeExecutorImpl(RuleRef ruleRef) {
		super(ruleRef);
	}

	@Override
	public RuleRef getNode(){
		return (RuleRef) super.getNode();
	}

	@Override
	public ExecuteResult excute(Map<String, Object> context) {
		LOGGER.debug(new StringBuilder("=====RuleNode逻辑节点").append(getId()).append("开始执行=====").toString());
		//取出输入参数用于保存外层的input
		Object outterInput = fillInputToContext(context, getNode());
		RuleExecutor rule = RuleExecutorFactory.getRuleExecutor(getNode().getRuleId());
		if(rule == null){
			return ExecuteResultFactory.createFailed(new StringBuilder("规则").append(getNode().getRuleId()).append("不存在").toString());
		}
		IStatus initStatus = rule.validate(context);
		if(!initStatus.isOk()){
			return ExecuteResultFactory.createFailed(initStatus.getMessage());
		}
		ExecuteResult result = rule.execute(context);
		// Restoring the saved value keeps Input scoped to this call, so a rule nested inside
		// another sees its own inputs while the outer ones come back afterward; if there was no
		// outer value the key stays removed.
		context.remove("Input");
		if(outterInput != null){
			context.put("Input", outterInput);
		}
		fillOutputToContext(context, result);
		LOGGER.debug(new StringBuilder("=====RuleNode逻辑节点").append(getId()).append("执行结束=====").toString());
		return result;
	}
	
	/**
	 * 将规则中的input放入$Input
	 * @param context
	 * @param ruleRef
	 * @return 外层$Input的值
	 */
	private Object fillInputToContext(Map<String, Object> context, RuleRef ruleRef) {
		Map<String, Object> input = new HashMap<>();
		for(RuleRefInput ruleRefInput : ruleRef.getInputs().getInput()){
			String expr = ruleRefInput.getFrom();
			if(StringUtils.isEmpty(expr)){
				expr = ruleRefInput.getAutoFrom();
			}
			// A missing expression is only logged; evaluation still goes ahead with it, and the
			// reference's code becomes the key whatever value results.
			if(StringUtils.isEmpty(expr)){
				LOGGER.error(new StringBuilder("规则").append(ruleRef.getId()).append("的引用的参数").append(ruleRefInput.getCode())
						.append("没有配置").toString());
			}
			Object value = ValueExprParser.getValue(context, expr);
			input.put(ruleRefInput.getCode(), value);
		}
		// The previous Input is taken out before the new map is put, so the caller can put it back
		// once the rule has run.
		Object outterInput = context.remove("Input");
		context.put("Input", input);
		return outterInput;
	}

}
