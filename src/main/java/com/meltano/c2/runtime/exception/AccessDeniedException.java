package com.meltano.c2.runtime.exception;

import com.meltano.c2.exception.C2RuntimeException;

/**
 * 无权访问异常
 *
 */
public class AccessDeniedException extends C2RuntimeException {
	
	/**
	 * <strong>Serial</strong>
	 */
	private static final long serialVersionUID = -609876795542794837L;
	
	/**
	 * 引起异常的访问用户
	 */
	private String user;
	
	/**
	 * 未访问的目标资源
	 */
	private String res;
	
	/**
	 * 异常
	 * @param message 异常信息
	 */
	public AccessDeniedException(String message,String user,String res){
		// Only the message goes to the superclass; user and res are kept in their own fields and
		// are read back through the getters.
		super(message);
		this.user=user;
		this.res=res;
	}
	/**
	 * 获取用户编码
	 * @return 用户编码
	 */
	public String getUser(){
		return user;
	}
	
	/**
	 * 获取未访问的目标资源
	 * @return 资源名
	 */
	public String getRes(){
		return res;
	}

}
