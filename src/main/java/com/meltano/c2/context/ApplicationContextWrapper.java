/*
 * A Spring bean factory whose parent is the given application context, so beans it does not hold
 * itself are looked up in that context.
 */
package com.meltano.c2.context;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;

/**
 * 放入操作上下文（__spring_app_ctx）的BeanFactory，取Bean时交给包装的Spring应用上下文
 */
public class ApplicationContextWrapper extends DefaultListableBeanFactory {

	public ApplicationContextWrapper(ApplicationContext applicationContext) {
		super(applicationContext);
	}
}
