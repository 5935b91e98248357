/*
 * Checks the root forward to index.html, the /ctx endpoint that answers the context path as JSON,
 * and /ctx/backends, which lists backend URLs under an ETag.
 */
package com.meltano.c2.web.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;

import com.meltano.c2.test.WebApp;

class IndexControllerTest {

	private static MockMvc mvc;

	@BeforeAll
	static void start() {
		mvc = WebApp.start();
	}

	@Test
	void indexAndContextPath() throws Exception {
		mvc.perform(get("/")).andExpect(forwardedUrl("/index.html"));
		// With context path /app the body is exactly that path.
		mvc.perform(get("/app/ctx").contextPath("/app")).andExpect(status().isOk())
				.andExpect(content().contentType("application/json;charset=UTF-8")).andExpect(content().string("/app"));
	}

	@Test
	void backendsTakeTheRequestSchemeAndAnswer304ToTheirETag() throws Exception {
		// The https scheme of the request appears in both backend URLs, so the scheme comes from
		// the request.
		String etag = mvc.perform(get("https://localhost/ctx/backends")).andExpect(status().isOk())
				.andExpect(jsonPath("$.portal").value("https://portal.example:8081/ui"))
				.andExpect(jsonPath("$.admin").value("https://admin.example/ui")).andReturn().getResponse()
				.getHeader("ETag");
		// A plain http request with that ETag still gets 304, so the tag is the same for either
		// scheme.
		mvc.perform(get("/ctx/backends").header("If-None-Match", etag)).andExpect(status().isNotModified());
	}
}
