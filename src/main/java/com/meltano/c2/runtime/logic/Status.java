package com.meltano.c2.runtime.logic;

/**
 * <pre>
 * 
 * Description : 状态对象，用于描述逻辑单元或逻辑节点的运行状态
 * 
 * </pre>
 * 
 */
public class Status implements IStatus {
	/**
	 * 表示逻辑单元执行已经正常执行完逻辑单元节点
	 */
	public static final int OK = 1;
	/**
	 * 表示逻辑单元执行过程中出现错误，需要中断逻辑单元的执行
	 */
	public static final int FAILED = 2;

	/**
	 * 表示流程需要直接返回
	 */
	public static final int RETURN = -1;

	/**
	 * 获取一个代表逻辑单元执行成功的状态
	 * @return
	 */
	public static IStatus succeed() {
		// The message is an empty string rather than null, as it is for RETURN.
		return new Status(OK, "");
	}

	/**
	 * 获取一个代表逻辑单元执行失败的状态
	 * @param message 描述逻辑单元执行失败的相关信息
	 * @return
	 */
	public static IStatus failed(String message) {
		return new Status(FAILED, message);
	}

	/**
	 * 获取一个代表逻辑单元直接返回的状态
	 * @return
	 */
	public static IStatus newReturn() {
		return new Status(RETURN, "");
	}

	/**
	 * <strong>运行状态</strong>
	 */
	private int type;

	/**
	 * <strong>运行信息</strong>
	 */
	private String message;

	/**
	 * 表示运行状态，可以为OK、FAILED和RETURN
	 * @param type 状态的类型
	 * @param message 状态的描述信息，比如运行错误的错误消息
	 */
	public Status(int type, String message) {
		this.type = type;
		this.message = message;
	}

	@Override
	public boolean isOk() {
		// RETURN also counts as ok, so it passes failure checks and is then caught by
		// operationFinished; any type other than OK or RETURN counts as failed.
		if (type == OK || type == RETURN) {
			return true;
		}
		return false;
	}

	@Override
	public boolean operationFinished() {
		if (type == RETURN) {
			return true;
		}
		return false;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
