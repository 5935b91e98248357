/*
 * Keeps one operation context per thread, created on the first getContext; clear has to run when a
 * request ends, or a pooled thread carries the old context into its next request.
 */
package com.meltano.c2.context;

/**
 * 按线程持有操作上下文，没有时创建一个DefaultWebOperationContext
 */
public class OperationContextHolder {

	private static final ThreadLocal<OperationContext> HOLDER = new ThreadLocal<OperationContext>();

	public static OperationContext getContext() {
		OperationContext context = HOLDER.get();
		if (context == null) {
			context = new DefaultWebOperationContext();
			HOLDER.set(context);
		}
		return context;
	}

	/**
	 * 清理当前线程的上下文，同时关闭其中登记的资源
	 */
	public static void clear() {
		OperationContext context = HOLDER.get();
		// Removed before clearing, so the thread is left without a context even if closing
		// resources throws.
		HOLDER.remove();
		if (context != null) {
			context.clear();
		}
	}
}
