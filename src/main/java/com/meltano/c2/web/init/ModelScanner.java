/*
 * At container startup, initialises SerialNumberRegister with a resource pattern resolver bound to
 * the servlet context so it can scan context resources; close releases nothing.
 */
package com.meltano.c2.web.init;

import com.meltano.c2.res.SerialNumberRegister;

import javax.servlet.ServletContext;

import org.springframework.web.context.support.ServletContextResourcePatternResolver;

/**
 * 容器启动时使用Servlet上下文资源解析器初始化序列号注册器
 * 
 */
public class ModelScanner implements ServerStartup{
	@Override
	public void startup(ServletContext ctx) {
		SerialNumberRegister.init(new ServletContextResourcePatternResolver(ctx));
	}

	@Override
	public void close() {
	}
}
