/*
 * Builds the return value of a logic flow by evaluating each configured output expression against
 * the context and wrapping the resulting map in a return-type result.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.ExecuteResultFactory;
import com.meltano.c2.runtime.util.ValueExprParser;
import com.meltano.platform.mvc.rule.OutputDefine;
import com.meltano.platform.mvc.rule.ReturnNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Description: 逻辑节点执行器实现类</p>
 *
 */
public class ReturnNodeExecutorImpl extends AbstractLogicNodeExecutor{
	private static final Logger LOGGER = LoggerFactory.getLogger(ReturnNodeExecutorImpl.class);

	public ReturnNodeExecutorImpl(ReturnNode node) {
		super(node);
	}

	@Override
	public ReturnNode getNode(){
		return (ReturnNode) super.getNode();
	}

	@Override
	public ExecuteResult excute(Map<String, Object> context) {

		Map<String, Object> output = new HashMap<String, Object>();
		for(OutputDefine outputDefine : getNode().getOutput()){
			String id = outputDefine.getId();
			String valueExpr = outputDefine.getValue();
			// An empty value expression falls back to the auto value; if both are empty the parser
			// still receives the empty expression, and a repeated id overwrites the earlier entry.
			if(StringUtils.isEmpty(valueExpr)){
				valueExpr = outputDefine.getAutoValue();
			}
			Object value = ValueExprParser.getValue(context, valueExpr);
			output.put(id, value);
		}
		//如果outputs只有一个output元素，output的code也为空，则返回整个对象作为实际输出值
		if(output.size() == 1){
			// For example, one output with an empty id whose expression yields the map {a=1} makes
			// {a=1} itself the output; a non-map value or a non-empty id keeps the single-entry
			// wrapper map.
			Set<Map.Entry<String, Object>> entrySet = output.entrySet();
			Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
			while(iterator.hasNext()){
				Map.Entry<String, Object> entry = iterator.next();
				if(StringUtils.isEmpty(entry.getKey()) && entry.getValue() instanceof Map){
					output = (Map<String, Object>) entry.getValue();
				}
			}
		}

		ExecuteResult result = ExecuteResultFactory.createReturn(output);
		LOGGER.debug(new StringBuilder("=====ReturnNode逻辑节点的返回值为：").append(output).toString());

		return result;
	}

}
