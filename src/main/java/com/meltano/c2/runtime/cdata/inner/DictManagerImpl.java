/*
 * Implements DictManager without doing anything: getDict returns null for every user and dict
 * name, and the add, update and delete methods return at once without reading their arguments or
 * throwing, so no call changes any state.
 */
package com.meltano.c2.runtime.cdata.inner;

import com.meltano.c2.runtime.cdata.Dict;
import com.meltano.c2.runtime.cdata.DictManager;
import com.meltano.c2.runtime.exception.AccessDeniedException;

import java.util.Map;

public class DictManagerImpl implements DictManager {

	@Override
	public Dict getDict(String user, String dict)
			throws AccessDeniedException {
		return null;
	}

	@Override
	public void addDictEntries(String user, String dict,
			Map<String, String> newEntries) throws AccessDeniedException {

	}

	@Override
	public void updateDictEntries(String user, String dict,
			Map<String, String> entries) throws AccessDeniedException {

	}

	@Override
	public void deleteDictEntries(String user, String dict,
			Map<String, String> entries) throws AccessDeniedException {

	}

}
