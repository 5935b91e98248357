package com.meltano.c2.test;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContextEvent;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;

import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.log.Log;
import com.meltano.c2.log.LogService;
import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.web.init.ModelScanner;
import com.meltano.c2.web.init.MultipartResolverHolder;
import com.meltano.c2.web.init.ServerStartupListener;

/**
 * The web app as web.xml starts it, over the test web app folder: the root context, the startup
 * steps, and the DispatcherServlet's context from the main c2-servlet.xml.
 */
public class WebApp {

	/**
	 * Starts behind the licence check: the model root and the server startups, as the startup
	 * listener runs them after a passed check.
	 */
	public static MockMvc start(String... moreMvcConfig) {
		MockServletContext servletContext = rootContext();
		ResourceManager.init(servletContext.getRealPath(ServerStartupListener.MODEL_ROOT));
		new ModelScanner().startup(servletContext);
		new MultipartResolverHolder().startup(servletContext);
		return dispatcher(servletContext, moreMvcConfig);
	}

	/**
	 * Starts with the real startup listener, licence check included.
	 */
	public static MockMvc startWithLicenceCheck() {
		MockServletContext servletContext = rootContext();
		new ServerStartupListener().contextInitialized(new ServletContextEvent(servletContext));
		return dispatcher(servletContext);
	}

	private static MockServletContext rootContext() {
		MockServletContext servletContext = TestApp.servletContext();
		servletContext.addInitParameter(ContextLoaderListener.CONFIG_LOCATION_PARAM, "classpath:c2-context.xml");
		new ContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
		return servletContext;
	}

	/**
	 * @param moreMvcConfig Spring XML of the user's own MVC beans, such as JAX-RS resources
	 */
	private static MockMvc dispatcher(MockServletContext servletContext, String... moreMvcConfig) {
		XmlWebApplicationContext mvc = new XmlWebApplicationContext();
		mvc.setParent((WebApplicationContext) servletContext
				.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE));
		mvc.setServletContext(servletContext);
		String[] locations = new String[moreMvcConfig.length + 1];
		locations[0] = "file:src/main/webapp/WEB-INF/c2-servlet.xml";
		System.arraycopy(moreMvcConfig, 0, locations, 1, moreMvcConfig.length);
		mvc.setConfigLocations(locations);
		mvc.refresh();
		return MockMvcBuilders.webAppContextSetup(mvc).addFilters(new CharacterEncodingFilter("UTF-8", true)).build();
	}

	/**
	 * Puts a bean of the user's into the root context in place of any bean of that name.
	 */
	public static void replaceBean(String name, Object bean) {
		DefaultListableBeanFactory factory = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) ApplicationContextManager
				.getContext()).getBeanFactory();
		factory.destroySingleton(name);
		factory.registerSingleton(name, bean);
	}

	/**
	 * Replaces the LogService bean by one that keeps the inserted logs.
	 */
	public static List<Log> recordLogs() {
		final List<Log> logs = new ArrayList<Log>();
		replaceBean("LogService", new LogService() {
			@Override
			public void insert(Log log) {
				logs.add(log);
			}
		});
		return logs;
	}
}
