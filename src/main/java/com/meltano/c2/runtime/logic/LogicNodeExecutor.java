package com.meltano.c2.runtime.logic;

import java.util.Map;

/**
 * <pre>
 * 
 * Description : 逻辑节点执行器，封装了时间例项对象，实现了执行逻辑单元中节点业务逻辑的功能
 * 
 * </pre>
 * 
 */
public interface LogicNodeExecutor {
	
	/**
	 * 逻辑节点的id
	 * @return id
	 */
	public String getId();
	
	/**
	 * 逻辑节点的name
	 */
	public String getName();
	
	/**
	 * 执行该逻辑单元的业务逻辑
	 * @param logicContext 逻辑单元在执行过程中所需要的上下文对象
	 * @return
	 */
	public ExecuteResult excute(Map<String,Object> logicContext);

}
