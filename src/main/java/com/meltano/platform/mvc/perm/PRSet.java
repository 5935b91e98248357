/*
 * Model object for a permission resource set whose resources feature can be both read and
 * replaced.
 */
package com.meltano.platform.mvc.perm;

import com.meltano.platform.mvc.ModelObject;

/**
 * 权限资源集
 */
public class PRSet extends ModelObject {

	public Resources getResources() {
		return get("resources");
	}

	public void setResources(Resources resources) {
		eSet(eClass().getEStructuralFeature("resources"), resources);
	}
}
