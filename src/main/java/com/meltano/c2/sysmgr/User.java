/*
 * Stores user properties as entries of this HashMap. The typed accessors and any extra business
 * keys share the same map, and each getter reads its fixed key and casts the value to String.
 */
package com.meltano.c2.sysmgr;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 通用用户数据对象，只约定了最基础的用户属性，包括用户id、用户名和用户显示名，其他属性可以由业务任意扩展
 */
@ApiModel(value = "用户数据对象", description = "通用用户数据对象，只约定了最基础的用户属性，包括用户id、用户名和用户显示名，其他属性可以由业务任意扩展")
public class User extends HashMap<String, Object> implements Serializable, Subject {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Map keys behind the typed accessors. A direct put under one of these keys changes what the
	 * getter returns, and a non-String value there makes that getter's cast throw
	 * ClassCastException.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_USER_NAME = "name";
	public static final String KEY_REAL_NAME = "realname";
	
	@Override
	@ApiModelProperty(value = "用户id", required = true)
	public String getId() {
		return (String) get(KEY_ID);
	}
	public void setId(String id) {
		put(KEY_ID, id);
	}
	
	@Override
	@ApiModelProperty(value = "用户名", required = true)
	public String getName() {
		return (String) get(KEY_USER_NAME);
	}
	public void setName(String name) {
		put(KEY_USER_NAME, name);
	}
	
	@ApiModelProperty("用户显示名称")
	public String getRealname() {
		return (String) get(KEY_REAL_NAME);
	}
	public void setRealname(String realname) {
		put(KEY_REAL_NAME, realname);
	}

}
