/*
 * Exposes the error number used to look up a message; implementations may return null.
 */
package com.meltano.c2.exception;

/**
 * 带错误编号的异常，ExceptionManager按错误编号从errormsg.xml查找提示信息
 */
public interface C2ManagedException {

	String getErrorNum();
}
