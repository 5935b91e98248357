/*
 * Minimal read view of a tree node: its id, parent id, display name and whether it has children.
 */
package com.meltano.c2.web.ds;

public interface TreeNode {
	
	public String getPid();

	public String getId();

	public String getName();
	
	public boolean getIsParent();
	
}
