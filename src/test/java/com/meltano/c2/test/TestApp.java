package com.meltano.c2.test;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

/**
 * The test web app folder and its model root.
 */
public class TestApp {

	public static final String WEBAPP = "src/test/resources/webapp";

	public static final String MODEL_ROOT = WEBAPP + "/WEB-INF/c2";

	/**
	 * A servlet context over the test web app folder.
	 */
	public static MockServletContext servletContext() {
		return new MockServletContext(WEBAPP, new FileSystemResourceLoader());
	}
}
