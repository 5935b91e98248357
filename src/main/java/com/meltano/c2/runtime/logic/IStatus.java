package com.meltano.c2.runtime.logic;

/**
 * <pre>
 * 
 * Description : 逻辑单元或逻辑节点执行状态对象,用于表征逻辑单元或逻辑节点的执行状态：成功、失败以及流程return时的状态
 * 
 * </pre>
 * 
 */
public interface IStatus {
	/**
	 * 判断当前的状态是否可以继续执行流程
	 * @return true表示运行正常，可以继续流程，false表示运行错误，需要中断逻辑单元的执行
	 */
	public boolean isOk();
	
	/**
	 * 直接结束逻辑单元的执行，并将该状态封装的执行结果往上传递给调用者
	 * @return
	 */
	public boolean operationFinished();
	
	/**
	 * 获取当前状态的描述信息，比如运行出错的信息，或者其它信息
	 * @return
	 */
	public String getMessage();

}
