/*
 * Model object whose pkAttribute feature lists the attributes forming an entity's primary key.
 */
package com.meltano.platform.mvc.entity;

import com.meltano.platform.mvc.ModelObject;
import com.meltano.platform.mvc.docket.PKAttribute;
import org.eclipse.emf.common.util.EList;

/**
 * 实体主键
 */
public class PrimaryKey extends ModelObject {

	public EList<PKAttribute> getPkAttribute() {
		return get("pkAttribute");
	}
}
