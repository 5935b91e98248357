/*
 * Always returns null, which the interface contract treats as leaving the redirect choice to the
 * controller.
 */
package com.meltano.c2.sysmgrimpl;

import com.meltano.c2.sysmgr.LoginSuccessToRedirectUri;

/**
 * LoginSuccessToRedirectUri默认的空实现
 */
public class EmptyLoginSuccessToRedirectUri implements LoginSuccessToRedirectUri{
	
	@Override
	public String getRedirectUri() {
		return null;
	}

}
