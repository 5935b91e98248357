/*
 * Drives the REST layer through MockMvc, started once from test-rest.xml. Log records go into a
 * shared list that is cleared before each test. The tests cover the generated Swagger JSON and
 * YAML, permission checks through AuthorizationProvider, and the Log handed on for logged
 * resources. They also cover conversion of epoch-millisecond and JSON query parameters, and how
 * RestException and other failures map to a status and error body.
 */
package com.meltano.c2.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;

import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.log.Log;
import com.meltano.c2.sysmgr.AuthorizationProvider;
import com.meltano.c2.test.WebApp;

class JaxRsResourcesTest {

	private static MockMvc mvc;

	private static List<Log> logs;

	@BeforeAll
	static void start() {
		mvc = WebApp.start("classpath:test-rest.xml");
		logs = WebApp.recordLogs();
	}

	@BeforeEach
	void clearLogs() {
		logs.clear();
	}

	@Test
	void swaggerListsTheResourcesOfTheConfiguredPackages() throws Exception {
		// The path key uses the full mapped path with its {id} template.
		mvc.perform(get("/swagger.json")).andExpect(status().isOk())
				.andExpect(jsonPath("$.paths['/rs/products/item/{id}'].get.operationId").value("get"));
		mvc.perform(get("/swagger.yaml")).andExpect(status().isOk())
				.andExpect(content().string(Matchers.containsString("/rs/products/item/{id}:")));
	}

	@Test
	void permissionIdIsCheckedByTheAuthorizationProvider() throws Exception {
		// A denied permission answers 403 with error code 999 and a message naming the path.
		mvc.perform(get("/rs/products/secret")).andExpect(status().isForbidden())
				.andExpect(jsonPath("$.errorCode").value("999"))
				.andExpect(jsonPath("$.errorMessage").value(Matchers.containsString("/rs/products/secret")));
		mvc.perform(get("/rs/products/open")).andExpect(status().isOk()).andExpect(content().string("open"));
		// Neither resource is logged, so no Log record was captured.
		assertTrue(logs.isEmpty());
		// The test provider answers false for each id asked about.
		assertArrayEquals(new boolean[2], ApplicationContextManager.getContext().getBean(AuthorizationProvider.class).isPermitted("a", "b"));
	}

	@Test
	void loggedResourceHandsItsLogWithTheOutcomeAndSeesItsPathParams() throws Exception {
		// The resource echoes its path parameters, so id arrives as "5".
		mvc.perform(get("/rs/products/item/5")).andExpect(jsonPath("$.pathParams.id").value("5"));
		assertEquals(1, logs.size());
		// The target is the method in brackets followed by the path template, not the concrete
		// path.
		assertEquals("[GET]:/rs/products/item/{id}", logs.get(0).getTarget());
		assertEquals("read product", logs.get(0).getOperation());
		assertEquals(4, logs.get(0).getOperatorType());
		assertTrue(logs.get(0).isSuccess());
	}

	@Test
	void queryParamsTakeEpochMillisecondsAndJson() throws Exception {
		mvc.perform(get("/rs/products/since?from={from}&filter={filter}", "1500000000000", "{\"name\":\"pen\"}"))
				.andExpect(jsonPath("$.from").value(1500000000000L)).andExpect(jsonPath("$.name").value("pen"));
		// "yesterday" is not a millisecond count, so conversion fails and the answer is 404. The
		// body must not carry stack-trace lines.
		String body = mvc.perform(get("/rs/products/since?from={from}&filter={filter}", "yesterday", "{}"))
				.andExpect(status().isNotFound()).andReturn().getResponse().getContentAsString();
		assertFalse(body.contains("\tat "), body);
	}

	@Test
	void restExceptionAnswersItsStatusAndNumberWithTheConfiguredMessage() throws Exception {
		// A RestException answers with its own status and number, and the message is taken from
		// configuration.
		mvc.perform(get("/rs/products/conflict")).andExpect(status().isConflict())
				.andExpect(jsonPath("$.errorCode").value("409"))
				.andExpect(jsonPath("$.errorMessage").value("configured conflict"));
		// Any other exception answers 500 with its own message.
		mvc.perform(get("/rs/products/failure")).andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.errorMessage").value("plain failure"));
	}
}
