/*
 * Holds the Spring application context in a static field shared by every caller in this class
 * loader. When Spring creates this bean it stores its own context here. If getContext runs first,
 * it builds a context from c2-context.xml, and a later setApplicationContext replaces that
 * context.
 */
package com.meltano.c2.ioc;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 持有Spring应用上下文。作为Bean声明时由Spring设置；在Web应用之外（如RuleInvokeHelper）第一次取用时加载c2-context.xml
 */
public class ApplicationContextManager implements ApplicationContextAware {

	public static final String CONFIG_LOCATION = "c2-context.xml";

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static synchronized ApplicationContext getContext() {
		if (context == null) {
			// Synchronized, so concurrent first calls build only one context.
			context = new ClassPathXmlApplicationContext(CONFIG_LOCATION);
		}
		return context;
	}
}
