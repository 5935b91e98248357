/*
 * Supplies no menus: getMenuByPermission returns an immutable empty list on each call.
 */
package com.meltano.c2.sysmgrimpl.menu;

import com.meltano.c2.sysmgr.menu.Menu;
import com.meltano.c2.sysmgr.menu.MenuService;

import java.util.Collections;
import java.util.List;

public class EmptyMenuServiceImpl implements MenuService {

	@Override
	public List<Menu> getMenuByPermission() {
		return Collections.emptyList();
	}

}
