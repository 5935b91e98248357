/*
 * Checks the joined directive script and template files served under /ui/dir. It covers their
 * merged content, 304 answers to a matching ETag, and whether repeated rebuilds after cache clears
 * leave file handles open. Handles are counted by listing /proc/self/fd, so that test needs a
 * /proc filesystem.
 */
package com.meltano.c2.web.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;

import com.meltano.c2.cache.CacheFactory;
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
		// Sending back the first answer's ETag must yield 304 Not Modified.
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

	@Test
	void rebuildingTheJoinedFilesLeavesNoFileOpen() throws Exception {
		// Builds the files once first, so handles opened on first use already count in the
		// baseline.
		mvc.perform(get("/ui/dir/directives.js"));
		long open = openFiles();
		for (int i = 0; i < 20; i++) {
			// Clearing the cache forces each following request to rebuild both joined files.
			CacheFactory.getCache().clear();
			mvc.perform(get("/ui/dir/directives.js"));
			mvc.perform(get("/ui/dir/directives.html"));
		}
		// Twenty rounds of two rebuilds must add fewer than twenty handles; losing one per round
		// would reach the limit.
		assertTrue(openFiles() - open < 20, "open files grew from " + open + " to " + openFiles());
	}

	private static long openFiles() throws IOException {
		try (Stream<Path> files = Files.list(Paths.get("/proc/self/fd"))) {
			return files.count();
		}
	}
}
