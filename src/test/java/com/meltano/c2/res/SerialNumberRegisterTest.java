/*
 * Checks SerialNumberRegister, rebuilt before each test from the test servlet context. It maps
 * form and entity serial numbers to their ids, and a rule path plus request methods to a rule id.
 * A rule id is found only when the path is registered and every requested method is allowed. A web
 * root without a model folder gives no forms and no rules.
 */
package com.meltano.c2.res;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.ServletContextResourcePatternResolver;

import com.meltano.c2.test.TestApp;

class SerialNumberRegisterTest {

	@BeforeEach
	void init() {
		SerialNumberRegister.init(new ServletContextResourcePatternResolver(TestApp.servletContext()));
	}

	@Test
	void serialNumbersAnswerTheirIds() {
		assertEquals("form:orders", SerialNumberRegister.getFormID("orders"));
		assertEquals("entity:com.meltano.c2.test.Product", SerialNumberRegister.getEntityID("product"));
		// The rule is looked up by its path together with the methods asked for.
		assertEquals("rule:add", SerialNumberRegister.getRuleID(new Rule("calc/add", new RequestMethod[] { RequestMethod.POST })));
		assertNull(SerialNumberRegister.getFormID("nothing"));
		// Entity lookup does not find a form's serial number.
		assertNull(SerialNumberRegister.getEntityID("orders"));
	}

	@Test
	void ruleNeedsItsSnAndEveryAskedMethod() {
		// DELETE is not allowed, so there is no match.
		assertNull(SerialNumberRegister.getRuleID(new Rule("calc/add", new RequestMethod[] { RequestMethod.DELETE })));
		// GET and PUT together fail because not every method is allowed.
		assertNull(SerialNumberRegister.getRuleID(
				new Rule("calc/add", new RequestMethod[] { RequestMethod.GET, RequestMethod.PUT })));
		// A path prefix alone is not a registered serial number.
		assertNull(SerialNumberRegister.getRuleID(new Rule("calc", new RequestMethod[] { RequestMethod.GET })));
	}

	@Test
	void appWithoutModelFolderHasNoModels() {
		// Re-initialising replaces what the @BeforeEach call registered.
		SerialNumberRegister.init(new ServletContextResourcePatternResolver(
				new MockServletContext("src/main/webapp", new FileSystemResourceLoader())));
		assertTrue(SerialNumberRegister.getFormSns().isEmpty());
		assertTrue(SerialNumberRegister.getRules().isEmpty());
	}
}
