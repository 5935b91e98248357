package com.meltano.c2.runtime.logic;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 
 * Description : 逻辑单元执行器，封装了元数据的信息，实现了执行逻辑单元业务逻辑的功能
 * 
 * </pre>
 * 
 */
public interface LogicUnitExecutor {
	/**
	 * Executors of the nodes that make up this logic unit.
	 */
	public List<LogicNodeExecutor> getNodes();
	
	/**
	 * 执行该逻辑单元的业务逻辑
	 * @param logicContext 逻辑单元在执行过程中所需要的上下文对象
	 * @return
	 */
	public ExecuteResult execute(Map<String,Object> logicContext);

}
