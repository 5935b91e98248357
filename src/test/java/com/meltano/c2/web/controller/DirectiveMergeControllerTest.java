package com.meltano.c2.web.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;

import com.meltano.c2.test.WebApp;

class DirectiveMergeControllerTest {

	private static MockMvc mvc;

	@BeforeAll
	static void start() {
		mvc = WebApp.start();
	}

	@Test
	void directiveScriptsAreJoinedAndCached() throws Exception {
		MockHttpServletResponse response = mvc.perform(get("/ui/dir/directives.js")).andExpect(status().isOk())
				.andReturn().getResponse();
		String js = response.getContentAsString();
		assertTrue(js.contains("c2.directive(\"grid\");") && js.contains("c2.directive(\"chart\");"), js);
		mvc.perform(get("/ui/dir/directives.js").header("If-None-Match", response.getHeader("ETag")))
				.andExpect(status().isNotModified());
	}

	@Test
	void directiveTemplatesAreWrappedWithTheirFolderId() throws Exception {
		MockHttpServletResponse response = mvc.perform(get("/ui/dir/directives.html")).andExpect(status().isOk())
				.andExpect(content().string("<script type=\"text/ng-template\" id=\"grid_tree\">\n<div class=\"tree\"></div>\n</script>\n"))
				.andReturn().getResponse();
		mvc.perform(get("/ui/dir/directives.html").header("If-None-Match", response.getHeader("ETag")))
				.andExpect(status().isNotModified());
	}
}
