package com.meltano.c2.sysmgr;

import com.meltano.c2.sysmgr.exception.AuthenticationException;

/**
 * 登录认证
 */
public interface AuthenticationProvider {
	
	/**
	 * 使用AuthenticationToken登录
	 * @param token 登陆参数，具体内容由实现类自身定义<br/>
	 * 如：使用用户名/密码登陆：用户名、用户密码、是否记住我、客户端IP等<br/>
	 *    使用webservice接口交换登陆：系统TOKEN<br/>
	 *    
	 * @return 是否登陆成功
	 * @throws AuthenticationException 登录异常，如用户名密码错误，系统key错误
	 */
	boolean login(AuthenticationToken token)  throws AuthenticationException;
	
	/**
	 * 使用用户名、密码登录
	 * <pre>
	 * 如果{@link #login(AuthenticationToken)}方法要求参数为{@link UsernamePasswordAuthenticationToken}，
	 * 可以使用此方法进行登录
	 * </pre>
	 * @param username 用户名
	 * @param password 密码
	 * @return 返回登录用户对象
	 * @throws AuthenticationException 登录异常，如用户名密码错误，系统key错误
	 */
	User login(String username, String password) throws AuthenticationException;

	
	/**
	 * 使用用户名、密码登录, 返回登录后跳转的uri
	 * <pre>
	 * 如果{@link #login(AuthenticationToken)}方法要求参数为{@link UsernamePasswordAuthenticationToken}，
	 * 可以使用此方法进行登录
	 * </pre>
	 * @param username 用户名
	 * @param password 密码
	 * @return 返回登录后跳转的uri
	 * @throws AuthenticationException 登录异常，如用户名密码错误，系统key错误
	 */
	String loginToRedirectUri(String username, String password) throws AuthenticationException;

	
	/**
	 * 退出当前登录用户
	 */
	String logout();
	

	/**
	 * 是否已登录
	 * @return 是否已登陆，如果登陆了，调用{@link #getSubject()}得到登录用户
	 */
	boolean isAuthenticated();

	/**
	 * 返回当前登录用户
	 */
	User getSubject();

}
