/*
 * Loop node. It evaluates its collection expression, then for each element of an Iterable or
 * Object[] stores the element as Output.foreach.next in the context and runs all children. A
 * failed or return status from any pass stops the loop and is handed up as is. Otherwise the node
 * returns success with no output after the last element. Any other value, including null, runs the
 * children zero times.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.ExecuteResultFactory;
import com.meltano.c2.runtime.util.ValueExprParser;
import com.meltano.platform.mvc.rule.Foreach;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 
 * Description : Foreach节点的实现类，对集合或数组中的每个元素执行其子节点
 * 
 * </pre>
 * 
 */
public class ForeachExecutorImpl extends AbstractLogicContainerExecutor{

	private static final Logger LOGGER = LoggerFactory.getLogger(ForeachExecutorImpl.class);
	
	public ForeachExecutorImpl(Foreach foreach) {
		super(foreach);
	}
	
	@Override
	public Foreach getNode() {
		return (Foreach) super.getNode();
	}

	@Override
	public ExecuteResult excute(Map<String, Object> logicContext) {
		
		LOGGER.debug("====="+ "Foreach" + "逻辑节点" + this.getId() + "开始执行" + "=====");
		
		Foreach foreach = getNode();
		String collectionExpr =  foreach.getCollection();
		if (StringUtils.isEmpty(collectionExpr)) {
			String errmsg = "逻辑节点" + foreach.getId() + "的collection参数没有配置";
			LOGGER.error(errmsg);
			// A missing collection expression is a configuration error thrown as a
			// RuntimeException, not a failed result.
			throw new RuntimeException("逻辑节点" + foreach.getId() + "的参数collection没有配置");
		}
		
		ExecuteResult result = null;
		
		Object collection = ValueExprParser.getValue(logicContext, collectionExpr);
		// The current element is exposed as Output.foreach.next, so a foreach that runs before any
		// node has an output creates the Output map.
		if (!logicContext.containsKey("Output")) {
			logicContext.put("Output", new HashMap<String, Object>());
		}
		LOGGER.debug("====="+ "Foreach" + "逻辑节点" + this.getId() + "的集合对象为" + collection + "=====");
		if ((collection != null) && (collection instanceof Iterable)) {
			Iterable<?> iter = ((Iterable<?>)collection);
			// One foreachInfo map is reused for every pass, and "next" is overwritten each time.
			// For [a, b], the first pass sees next=a and the second next=b. After the loop,
			// Output.foreach.next is still b.
			Map<String,Object> foreachInfo = new HashMap<String, Object>();
			
			Iterator<?> iterator =  iter.iterator();
			while(iterator.hasNext()) {
				Object nextEl = iterator.next();
				
				foreachInfo.put("next", nextEl);
				((Map)logicContext.get("Output")).put("foreach", foreachInfo);
				result = excuteLogicNode(logicContext);
				
				// A failed result is already wrapped by excuteLogicNode with this node's and the
				// child's names, so it is passed up unchanged.
				if (!result.getStatus().isOk()) {
					return result;
				}
				
				// 执行状态是operationFinished状态，直接返回
				if(result.getStatus().operationFinished()){
					return result;
				}
				
			}   
		} else if ((collection != null) && (collection instanceof Object[])) {
			Object[] listObj = ((Object[]) collection);
			Map<String,Object> foreachInfo = new HashMap<String, Object>();
			
			for (Object nextEl : listObj) {
				foreachInfo.put("next", nextEl);
				((Map)logicContext.get("Output")).put("foreach", foreachInfo);
				
				result = excuteLogicNode(logicContext);
				// Applies the same two stop rules as the Iterable branch, combined into one check.
				if ((!result.getStatus().isOk()) || (result.getStatus().operationFinished())) {
					return result;
				}
			}
		}
		
		LOGGER.debug("====="+ "Foreach" + "逻辑节点" + this.getId() + "执行结束" + "=====");
		// The last pass's result and output are discarded; only success with null output is
		// returned.
		return ExecuteResultFactory.createSuccess(null);
	}

}
