package com.meltano.c2.web.ds;

/**
 * 树型数据源内容提供者
 */

public interface TreeContentProvider{

	/**
	 * @description 返回树型结构的数据，如果不是该类型的数据源，则返回null
	 * @param context
	 * @return
	 */
    public abstract TreeNode[] getElements(TreeContext context);
}
