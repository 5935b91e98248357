/*
 * Model object for one permission resource, identified by its id feature.
 */
package com.meltano.platform.mvc.perm;

import com.meltano.platform.mvc.ModelObject;

/**
 * 权限资源
 */
public class Resource extends ModelObject {

	public String getId() {
		return get("id");
	}
}
