package com.meltano.c2.runtime.logic;

import com.meltano.c2.runtime.logic.impl.ExecuteResultImpl;

import java.util.Map;

/**
 * <pre>
 * 
 * Description : 产生 ExecuteResult 的工厂方法
 * 
 * </pre>
 * 
 */
public class ExecuteResultFactory {
	/**
	 * 创建一个成功ExecuteResult对象
	 * @param output 输出结果
	 * @return 创建的 ExecuteResult 对象
	 */
	public final static ExecuteResult createSuccess(Map<String,Object> output){
		// A new result is built on every call, so changing one never affects another.
		ExecuteResult er = new ExecuteResultImpl();
		er.setStatus(Status.succeed());
		er.setOutput(output);
		return er;
	}
	/**
	 * 创建一个失败的 ExecuteResult 对象
	 * @param message 执行失败的错误信息
	 * @return 创建的 ExecuteResult 对象
	 */
	public final static ExecuteResult createFailed(String message){
		// No output is set; a failed result carries only its status message.
		ExecuteResult er = new ExecuteResultImpl();
		er.setStatus(Status.failed(message));
		return er;
	}
	/**
	 * 创建一个执行流程 Return的 ExecuteResult 对象
	 * @param output 执行结果
	 * @return 创建的 ExecuteResult 对象
	 */
	public final static ExecuteResult createReturn(Map<String,Object> output){
		// RETURN counts as ok, so containers hand this result upward unchanged instead of treating
		// it as an error.
		ExecuteResult er = new ExecuteResultImpl();
		er.setStatus(Status.newReturn());
		er.setOutput(output);
		return er;
	}

}
