package com.meltano.c2.sysmgr;

import com.meltano.c2.sysmgr.exception.AuthenticationException;

import java.util.Map;

/**
 * 授权验证
 * <pre>
 * 权限表达式: 支持用户/角色
 * </pre>
 */

public interface AuthorizationProvider {

	/**
	 * 验证当前登录用户是否拥有指定权限
	 * @param permExpr 要判断的权限（权限表达式）
	 * @return 当前登录用户是否拥有这一权限
	 * @throws AuthenticationException 没有用户登陆
	 */
	boolean isPermitted(String permExpr) throws AuthenticationException;

	
	/**
	 * 依次验证当前用户是否拥有给定权限
	 * @param permExpr 要判断的权限（权限表达式）
	 * @return 给定的多个权限的判断结果数组
	 * @throws AuthenticationException 没有用户登陆
	 */
	boolean[] isPermitted(String... permExpr) throws AuthenticationException;

	
	/**
	 * 批量验证当前用户是否拥有给定权限
	 * @param permExpr 要判断的权限（权限表达式）
	 * @return 键为权限，值为是否拥有此权限的Map
	 * @throws AuthenticationException 没有用户登陆
	 */
	Map<String, Boolean> isPermittedByBatch(String... permExpr) throws AuthenticationException;

	
	/**
	 * 验证当前用户是否拥有给定的全部权限
	 * @param permExpr 要判断的权限（权限表达式）
	 * @return 当前用户是否拥有给定的全部权限
	 * @throws AuthenticationException 没有用户登陆
	 */
	boolean isAllPermitted(String... permExpr) throws AuthenticationException;

}
