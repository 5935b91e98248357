/*
 * A tree node that is just a HashMap. Its keys (pid, id, name, isParent and optional display keys
 * such as checked, icon or open) are named by string constants. Any entity property can be stored
 * beside them, and the whole map serializes as one flat object. Getters turn stored values into
 * strings, and turn isParent into a boolean that is false when absent.
 */
package com.meltano.c2.web.ds.impl;

import com.meltano.c2.web.ds.TreeNode;

import java.util.HashMap;

public class DynamicTreeNode extends HashMap<String, Object> implements TreeNode{

	private static final long serialVersionUID = 2413354085195673776L;
	/** 父节点id */
	public static String PID = "pid";
	/** 节点id */
	public static String ID = "id";
	/** 名称 */
	public static String NAME = "name";
	/** 是否父节点 */
	public static String IS_PARENT = "isParent";
	/** 选中 */
	public static String CHECKED = "checked";
	/** 子节点 */
	public static String CHILDREN = "children";
	/** 设置 Checkbox 或 Radio 是否禁用 */
	public static String CHK_DISABLED = "chkDisabled";
	/** 节点半勾选(即：部分勾选)的状态 */
	public static String HALF_CHECK = "halfCheck";
	/** 自定义图标的路径 */
	public static String ICON = "icon";
	/** 自定义折叠状态图标路径 */
	public static String ICON_CLOSE = "iconClose";
	/** 自定义展开状态图标路径 */
	public static String ICON_OPEN = "iconOpen";
	/** 自定义树节点图标样式 */
	public static String ICON_SKIN = "iconSkin";
	/** 隐藏节点标识 */
	public static String IS_HIDDEN = "isHidden";
	/** 设定此节点是否禁用掉 Checkbox 或 Radio */
	public static String NOCHECK = "nocheck";
	/** 是否展开 */
	public static String OPEN = "open";
	/** 指定节点名称的链接窗口的目标属性 */
	public static String TARGET = "target";
	/** 点击节点后要加载的 url*/
	public String URL = "url";
	/** 设置此节点在依靠 checkbox / radio 勾选结束后是否以高亮色标识 */
	public String HIGHLIGHT = "highlight";
	
	/**
	 * Empty node; TreeNodeFactory fills it entry by entry, skipping null arguments.
	 */
	public DynamicTreeNode(){
		
	}
	/**
	 * No name entry is stored, so getName returns null unless a name is put later.
	 */
	public DynamicTreeNode(String pid, String id, boolean isParent) {
		
		this.put(ID, id);
		this.put(PID, pid);
		this.put(IS_PARENT, isParent);
	}
	public DynamicTreeNode(String pid, String id, String name, boolean isParent) {
		
		this.put(ID, id);
		this.put(PID, pid);
		this.put(NAME, name);
		this.put(IS_PARENT, isParent);
	}
	
	@Override
	public String getPid() {
		return this.get(PID) == null ? null : this.get(PID).toString();
	}
	@Override
	public String getId() {
		return this.get(ID) == null ? null : this.get(ID).toString();
	}
	@Override
	public String getName() {
		return this.get(NAME) == null ? null : this.get(NAME).toString();
	}
	@Override
	public boolean getIsParent() {
		// The stored isParent value must be a Boolean or the cast fails; a missing entry reads as
		// false.
		return this.get(IS_PARENT) == null ? false : (Boolean) this.get(IS_PARENT);
	}

}
