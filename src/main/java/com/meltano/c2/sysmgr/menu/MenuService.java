/*
 * Declares a single call that returns a list of Menu entries.
 */
package com.meltano.c2.sysmgr.menu;

import java.util.List;

public interface MenuService {

	List<Menu> getMenuByPermission();
	
}
