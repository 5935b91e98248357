package com.meltano.c2.web.ds;

import com.meltano.c2.dao.mybatis.enhance.Page;

/**
 * 列表型数据源内容提供者
 */

public interface ArrayContentProvider{

	/**
	 * @description 获取数据源元素
	 * @param context
	 * @return
	 */
    public abstract Page<?> getElements(final ArrayContext context);
}
