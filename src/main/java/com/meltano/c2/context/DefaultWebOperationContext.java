/*
 * Per-request operation context backed by a HashMap. The Input map and the servlet request are
 * read from fixed keys, and clear closes every registered resource before emptying the map.
 */
package com.meltano.c2.context;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 基于HashMap的Web操作上下文，请求对象存放在__request中
 */
public class DefaultWebOperationContext extends HashMap<String, Object> implements WebOperationContext {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so registered resources are not serialized with the map contents.
	 */
	private final transient List<Closeable> resources = new ArrayList<Closeable>();

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getInput() {
		// Unchecked cast: a missing Input returns null, and a value that is not a Map fails with
		// ClassCastException.
		return (Map<String, Object>) get("Input");
	}

	@Override
	public HttpSession getSession() {
		// Needs an HttpServletRequest under __request; servlet getSession() creates a session if
		// the request has none.
		return ((HttpServletRequest) get("__request")).getSession();
	}

	@Override
	public void addResourceCloseOnClear(Closeable resource) {
		resources.add(resource);
	}

	/**
	 * 清空数据并关闭登记的资源
	 */
	@Override
	public void clear() {
		// Resources are closed in registration order, and only IOException is swallowed, so one
		// failing close does not stop the rest.
		for (Closeable resource : resources) {
			try {
				resource.close();
			} catch (IOException e) {
				// 关闭失败不影响其它资源的关闭
			}
		}
		// Emptying the list keeps a second clear from closing the same resources again.
		resources.clear();
		super.clear();
	}
}
