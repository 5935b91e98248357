/*
 * Denies every permission check, whatever expression is given.
 */
package com.meltano.c2.sysmgrimpl;

import com.meltano.c2.sysmgr.AuthorizationProvider;
import com.meltano.c2.sysmgr.exception.AuthenticationException;

import java.util.Collections;
import java.util.Map;

/**
 * AuthorizationProvider默认的空实现
 */
public class EmptyAuthorizationProvider implements AuthorizationProvider{
	
	@Override
	public boolean isPermitted(String permExpr) throws AuthenticationException {
		return false;
	}

	@Override
	public boolean[] isPermitted(String... permExpr) throws AuthenticationException {
		// Every permission is denied: one false for each argument position.
		return new boolean[permExpr.length];
	}

	@Override
	public Map<String, Boolean> isPermittedByBatch(String... permExpr) throws AuthenticationException {
		// The empty map is immutable and holds no keys, so looking up any expression gives null
		// rather than false, and adding to it throws UnsupportedOperationException.
		return Collections.emptyMap();
	}

	@Override
	public boolean isAllPermitted(String... permExpr) throws AuthenticationException {
		// Returns false even when called with no expressions.
		return false;
	}
	
	
}
