/*
 * Container node whose collection feature names what its children iterate over.
 */
package com.meltano.platform.mvc.rule;

/**
 * 对集合中每个元素执行子节点
 */
public class Foreach extends LogicContainer {

	public String getCollection() {
		return get("collection");
	}
}
