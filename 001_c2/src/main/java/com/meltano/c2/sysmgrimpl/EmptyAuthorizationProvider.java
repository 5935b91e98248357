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
		// Always an empty array whatever the argument count, so results cannot be indexed by
		// argument position.
		return new boolean[0];
	}

	@Override
	public Map<String, Boolean> isPermittedByBatch(String... permExpr) throws AuthenticationException {
		return Collections.emptyMap();
	}

	@Override
	public boolean isAllPermitted(String... permExpr) throws AuthenticationException {
		// False even for an empty argument list.
		return false;
	}
	
	
}
