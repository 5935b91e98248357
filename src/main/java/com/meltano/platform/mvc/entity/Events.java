/*
 * Model object holding an entity's events as a list read from the event feature.
 */
package com.meltano.platform.mvc.entity;

import com.meltano.platform.mvc.ModelObject;
import com.meltano.platform.mvc.docket.Event;
import org.eclipse.emf.common.util.EList;

/**
 * 实体事件的集合
 */
public class Events extends ModelObject {

	public EList<Event> getEvent() {
		return get("event");
	}
}
