package com.meltano.c2.web.init;

import javax.servlet.ServletContext;

/**
 * 容器启动监听器
 * 
 */
public interface ServerStartup {
	/**
	 * 容器启动时执行初始化
	 * 
	 * @param ctx Servlet上下文对象
	 */
	void startup(ServletContext ctx);

	/**
	 * 关闭启动时创建的资源
	 */
	void close();
}
