/*
 * Holds the LogicNode metadata for one executor and copies its id and name at construction.
 * fillOutputToContext publishes a node's output into the shared context under that id.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.LogicNodeExecutor;
import com.meltano.platform.mvc.rule.LogicNode;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 
 * Description : 抽象的逻辑节点执行器，用于实现一些公用的方法
 * 
 * </pre>
 * 
 */
public abstract class AbstractLogicNodeExecutor implements LogicNodeExecutor {
	
	/**
	 * <strong>逻辑节点的id</strong>
	 */
	private String id;
	
	/**
	 * <strong>逻辑节点的名称</strong>
	 */
	private String name;
	
	/**
	 * <strong>封装节点的元数据对象</strong>
	 */
	private LogicNode node;
	
	/**
	 * node must not be null. Id and name are read once, so later changes to the node are not seen
	 * by getId or getName.
	 */
	public AbstractLogicNodeExecutor(LogicNode node) {
		super();
		this.node = node;
		this.id = node.getId();
		this.name = node.getName();
	}

	public LogicNode getNode() {
		return node;
	}
	
	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}
	
	protected void fillOutputToContext(Map<String, Object> logicContext, ExecuteResult result){
		Map<String,Object> outputMapInContext = null;
		
		// Outputs live in a map stored under the context key "Output", keyed by node id, and that
		// map is created on first use. For example, node "n1" with output {a=1} gives Output =
		// {n1={a=1}}. A node with the same id replaces the earlier entry.
		if(! logicContext.containsKey("Output")){
			logicContext.put("Output", new HashMap<String,Object>());
		}
		
		// Assumes any existing "Output" value is a Map.
		outputMapInContext = (Map<String, Object>) logicContext.get("Output");
		outputMapInContext.put(this.getId(), result.getOutput());
	}

}
