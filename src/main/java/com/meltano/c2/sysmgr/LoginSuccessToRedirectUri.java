package com.meltano.c2.sysmgr;

/**
 * Strategy for the post-login redirect target; the empty implementation always returns null.
 */
public interface LoginSuccessToRedirectUri{
	
	/**
	 * 获取登录成功后要重定向的地址<br/>
	 * 如果返回null，则由控制器决定<br/>
	 * 如果返回值不以'/'或'http://'开头，则要委托ServletUtils转换为真实地址
	 * @return 登录成功后要重定向的地址
	 */
	String getRedirectUri();
	
}
