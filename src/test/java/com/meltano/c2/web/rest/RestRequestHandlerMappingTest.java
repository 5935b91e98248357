/*
 * Sends requests to rule-service REST endpoints through MockMvc on one app, started once for all
 * tests. Checks that path variables, query parameters and a JSON body become rule input, and how
 * suffix, trailing-slash and unmatched-method requests are handled. Also covers rejected input
 * being logged as failed, and a multipart file reaching the rule as its input stream.
 */
package com.meltano.c2.web.rest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;

import com.meltano.c2.log.Log;
import com.meltano.c2.test.WebApp;

class RestRequestHandlerMappingTest {

	private static MockMvc mvc;

	@BeforeAll
	static void start() {
		mvc = WebApp.start();
	}

	@Test
	void ruleServicePathVariablesAndJsonBodyAreInput() throws Exception {
		// The {id} path segment and the q parameter both come back as string fields of the result.
		mvc.perform(get("/api/products/7").param("q", "x")).andExpect(jsonPath("$.id").value("7"))
				.andExpect(jsonPath("$.q").value("x"));
		// Fields of the JSON body are merged with the path variable into one input.
		mvc.perform(post("/api/products/8").content("{\"name\":\"pen\"}")).andExpect(jsonPath("$.id").value("8"))
				.andExpect(jsonPath("$.name").value("pen"));
		// suffix and trailing-slash matches reach the same rule and leave its pattern as registered
		mvc.perform(get("/api/products/9.json")).andExpect(jsonPath("$.id").value("9"));
		mvc.perform(get("/api/products/9/")).andExpect(jsonPath("$.id").value("9"));
		// The plain path still answers after the suffix and slash variants were served.
		mvc.perform(get("/api/products/7")).andExpect(jsonPath("$.id").value("7"));
		// A body that does not parse as JSON gives 400 before the rule runs.
		mvc.perform(post("/api/products/8").content("not json")).andExpect(status().isBadRequest());
		// a method the rule lacks falls through to the container's default servlet
		mvc.perform(delete("/api/products/8")).andExpect(forwardedUrl("default"));
	}

	@Test
	void rejectedInputAnswersTheErrorAndIsLoggedAsFailed() throws Exception {
		// Recording starts before the request so that its log entry is captured.
		List<Log> logs = WebApp.recordLogs();
		// Only b is sent; the rejected call answers with an isShowMessage header of true.
		mvc.perform(get("/api/sum").param("b", "1")).andExpect(header().string("isShowMessage", "true"));
		assertFalse(logs.get(0).isSuccess());
	}

	@Test
	void uploadedFileIsTheInputStreamParameter() throws Exception {
		// Raw multipart body whose boundary XyZ matches the content type. The rule echoes the file
		// part's bytes, which shows the stream was passed through.
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nuploaded bytes\r\n--XyZ--\r\n";
		mvc.perform(post("/api/upload").contentType("multipart/form-data; boundary=XyZ").content(body))
				.andExpect(content().string("uploaded bytes"));
	}
}
