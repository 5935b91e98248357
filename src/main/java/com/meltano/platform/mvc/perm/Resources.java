/*
 * Model object holding a list of permission resources from its resource feature.
 */
package com.meltano.platform.mvc.perm;

import com.meltano.platform.mvc.ModelObject;
import org.eclipse.emf.common.util.EList;

/**
 * 权限资源的集合
 */
public class Resources extends ModelObject {

	public EList<Resource> getResource() {
		return get("resource");
	}
}
