/*
 * Keeps no preferences: writes and deletes are ignored, and reads find nothing.
 */
package com.meltano.c2.sysmgrimpl.userpreferences;

import com.meltano.c2.sysmgr.userpreferences.UserPreferences;
import com.meltano.c2.sysmgr.userpreferences.UserPreferencesService;

import java.util.Collections;
import java.util.List;

/**
 * UserPreferencesService默认的空实现
 */
public class EmptyUserPreferencesServiceImpl implements UserPreferencesService{

	@Override
	public void setUserPreferences(UserPreferences userPreferences) {
	}

	@Override
	public UserPreferences getUserPreferences(String infoName) {
		// Returns null for any key, including one just passed to setUserPreferences, so callers
		// must check for null.
		return null;
	}

	@Override
	public List<UserPreferences> getAllUserPreferences() {
		// The returned list is immutable and empty, and adding to it throws
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

	@Override
	public void deleteUserPreferences(String infoName) {
	}
}
