/*
 * Model object for an entity, giving access to its events and its primary key.
 */
package com.meltano.platform.mvc.entity;

import com.meltano.platform.mvc.ModelObject;

/**
 * 实体
 */
public class Entity extends ModelObject {

	public Events getEvents() {
		return get("events");
	}

	public PrimaryKey getPrimaryKey() {
		return get("primaryKey");
	}
}
