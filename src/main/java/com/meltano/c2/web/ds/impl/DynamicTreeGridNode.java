/*
 * A tree-grid row kept as a map, so entity properties can be merged in beside the grid's own keys
 * pid, level, isLeaf and open. The grid wants a leaf flag, which is stored as the inverse of
 * isParent, and getIsParent turns it back.
 */
package com.meltano.c2.web.ds.impl;

import com.meltano.c2.web.ds.TreeNode;

import java.util.HashMap;

/**
 * 动态加载treeGrid树节点
 * 区别于{@link DynamicTreeNode}树节点
 * 由于树表格使用的是自带的默认数据结构，做一个简单的适配映射
 *
 */
public class DynamicTreeGridNode extends HashMap<String, Object> implements TreeNode{
	
	private static final long serialVersionUID = -9163857011428981793L;

	/** 节点自身id */
	private static String ID = "id";
	/** 节点父id */
	private static String PID = "pid";
	/** 数据层次 */
	private static String LEVEL = "level";
	/** 节点是否展开 */
	private static String OPEN = "open";
	/** 节点是否为叶子 */
	//注意，该字段和isParent的意思相反，即该字段为true，节点不是父节点
	private static String IS_LEAF = "isLeaf";
	
	/**
	 * @param pid  父节点id
	 * @param level  数据层次
	 * @param isParent 是否存在子节点
	 * @param open   是否展开 
	 */
	public DynamicTreeGridNode(String pid, Integer level, Boolean isParent, Boolean open) {
		
		this.put(PID, pid);
		this.put(LEVEL, level);
		// isParent must not be null here, because it is unboxed; isParent true stores isLeaf
		// false.
		this.put(IS_LEAF, !isParent);
		this.put(OPEN, open);
	}
	

	@Override
	public String getPid() {
		return this.get(PID) == null ? null : this.get(PID).toString();
	}


	@Override
	public String getId() {
		// The constructor never sets id; it is present only when merged entity properties supply
		// one.
		return this.get(ID) == null ? null : this.get(ID).toString();
	}

	@Override
	public String getName() {
		return this.get("name") == null ? null : this.get("name").toString();
	}


	@Override
	public boolean getIsParent() {
		//和isLeaf正相反
		return this.get(IS_LEAF) == null ? false : !(Boolean) this.get(IS_LEAF);
	}

}
