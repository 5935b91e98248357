package com.meltano.c2.runtime.logic;

import java.util.Map;

/**
 * <pre>
 * 
 * Description : 逻辑单元或逻辑节点的执行结果，用于传递逻辑单元或逻辑节点的输出以及状态
 * 
 * </pre>
 * 
 */
public interface ExecuteResult {
	/**
	 * 设置逻辑单元或逻辑节点的执行状态
	 * @param status 逻辑单元或逻辑节点执行状态
	 */
	public void setStatus(IStatus status);
	
	/**
	 * 获取逻辑单元或逻辑节点的执行状态
	 * @return 逻辑单元或逻辑节点执行状态,可能为空
	 */
	public IStatus getStatus();
	
	/**
	 * 设置逻辑单元或逻辑节点的执行结果
	 * @param ouput 执行的结果
	 */
	public void setOutput(Map<String,Object> ouput);
	
	/**
	 * 获取逻辑单元或逻辑节点的执行结果
	 * @return 逻辑单元或逻辑节点的执行结果,可能为空
	 */
	public Map<String,Object> getOutput();
	
	

}
