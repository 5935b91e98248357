/*
 * Used when no real authentication exists. Nobody is ever authenticated, token login fails, and
 * both the redirect and logout results are null.
 */
package com.meltano.c2.sysmgrimpl;

import com.meltano.c2.sysmgr.AuthenticationProvider;
import com.meltano.c2.sysmgr.AuthenticationToken;
import com.meltano.c2.sysmgr.User;
import com.meltano.c2.sysmgr.exception.AuthenticationException;

/**
 * AuthenticationProvider默认的空实现
 *
 */
public class EmptyAuthenticationProvider implements AuthenticationProvider{
	@Override
	public boolean login(AuthenticationToken token) throws AuthenticationException {
		return false;
	}

	@Override
	public User login(String username, String password) throws AuthenticationException {
		// Returns a fresh empty User from getSubject, so its id, name and realname are all null,
		// and isAuthenticated still reports false afterwards.
		return getSubject();
	}

	@Override
	public String loginToRedirectUri(String username, String password) throws AuthenticationException {
		return null;
	}

	@Override
	public String logout() {
		return null;
	}

	@Override
	public boolean isAuthenticated() {
		return false;
	}

	@Override
	public User getSubject() {
		return new User();
	}
}
