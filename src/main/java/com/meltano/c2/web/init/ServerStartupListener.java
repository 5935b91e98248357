/*
 * When the web app starts, points ResourceManager at the real path of /WEB-INF/c2 and checks the
 * license; only if the check passes does it run the model scanner and then the multipart resolver
 * setup, in that order. On shutdown it closes each registered startup and clears the list.
 */
package com.meltano.c2.web.init;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.meltano.c2.license.DefaultLicense;
import com.meltano.c2.license.exception.LicenseAuthenticationFailException;
import com.meltano.c2.res.ResourceManager;

/**
 * 应用启动：初始化资源管理器，校验License，通过后执行各个ServerStartup
 */
public class ServerStartupListener implements ServletContextListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(ServerStartupListener.class);

	public static final String MODEL_ROOT = "/WEB-INF/c2";

	private final List<ServerStartup> startups = new ArrayList<ServerStartup>();

	@Override
	public void contextInitialized(ServletContextEvent event) {
		ServletContext ctx = event.getServletContext();
		ResourceManager.init(ctx.getRealPath(MODEL_ROOT));
		try {
			new DefaultLicense().check();
		} catch (LicenseAuthenticationFailException e) {
			LOGGER.error("License认证失败，模型服务不可用：{}", e.getMessage());
			// Returning here leaves the startup list empty, so shutdown has nothing to close;
			// ResourceManager has already been initialized.
			return;
		}
		startups.add(new ModelScanner());
		startups.add(new MultipartResolverHolder());
		for (ServerStartup startup : startups) {
			startup.startup(ctx);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		for (ServerStartup startup : startups) {
			startup.close();
		}
		startups.clear();
	}
}
