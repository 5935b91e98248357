/*
 * Value holder for an entity ID, an index type and a reflective Field named pkField; they are set
 * only by the constructor and read through getters, and the object is passed to
 * EntitySearchEngine.setEntityInfo.
 */
package com.meltano.c2.search;

import java.lang.reflect.Field;

/**
 * 索引实体对象需要的信息结构
 */
public class IndexEntityInfo {
	
	private String entityID;
	private String indexType;
	private Field pkField;
	public IndexEntityInfo(String entityID, String indexType, Field pkfield) {
		super();
		this.entityID = entityID;
		this.indexType = indexType;
		this.pkField = pkfield;
	}
	public String getIndexType() {
		return indexType;
	}
	public Field getPkField() {
		return pkField;
	}
	public String getEntityID() {
		return entityID;
	}
}
