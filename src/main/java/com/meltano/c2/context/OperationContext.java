package com.meltano.c2.context;

import java.io.Closeable;
import java.util.Map;

/**
 * 一次操作（请求）的上下文，规则和逻辑节点在其中读写数据
 */
public interface OperationContext extends Map<String, Object> {

	/**
	 * 登记一个在上下文清理（clear）时关闭的资源
	 */
	void addResourceCloseOnClear(Closeable resource);
}
