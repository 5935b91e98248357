package com.meltano.c2.res;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.web.context.support.ServletContextResourcePatternResolver;

import com.meltano.c2.test.TestApp;

class SerialNumberRegisterTest {

	@BeforeAll
	static void init() {
		SerialNumberRegister.init(new ServletContextResourcePatternResolver(TestApp.servletContext()));
	}

	@Test
	void serialNumbersAnswerTheirIds() {
		assertEquals("form:orders", SerialNumberRegister.getFormID("orders"));
		assertEquals("entity:com.meltano.c2.test.Product", SerialNumberRegister.getEntityID("product"));
		assertEquals("rule:add", SerialNumberRegister.getRuleID(new Rule("calc/add", new RequestMethod[] { RequestMethod.POST })));
		assertNull(SerialNumberRegister.getFormID("nothing"));
		assertNull(SerialNumberRegister.getEntityID("orders"));
	}

	@Test
	void ruleNeedsItsSnAndEveryAskedMethod() {
		assertNull(SerialNumberRegister.getRuleID(new Rule("calc/add", new RequestMethod[] { RequestMethod.DELETE })));
		assertNull(SerialNumberRegister.getRuleID(
				new Rule("calc/add", new RequestMethod[] { RequestMethod.GET, RequestMethod.PUT })));
		assertNull(SerialNumberRegister.getRuleID(new Rule("calc", new RequestMethod[] { RequestMethod.GET })));
	}
}
