/*
 * Mutable record of one call for the run log: what was called, the operation, its content, the key
 * of the affected data, the kind of operation as a number and whether it succeeded.
 */
package com.meltano.c2.log;

/**
 * 一条运行日志：一次实体、服务或Rest资源调用及其结果
 */
public class Log {

	/** 调用类型，如e（实体）、ws（服务）、rest（Rest资源） */
	private String type;

	/** 调用的目标，如实体id、规则id */
	private String target;

	private String operation;

	private String content;

	/** 操作的数据主键 */
	private String targetPk;

	/** 操作类型：1新增 2删除 3修改 4查询 5其它 */
	private int operatorType;

	/**
	 * False until set, so a log that is never marked reads as failed.
	 */
	private boolean success;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTargetPk() {
		return targetPk;
	}

	public void setTargetPk(String targetPk) {
		this.targetPk = targetPk;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
