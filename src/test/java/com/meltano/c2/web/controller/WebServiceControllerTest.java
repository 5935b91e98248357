/*
 * Calls /ws/calc services whose answers match Calc.add and Calc.describe, and checks their outputs
 * and the error header for an unknown service.
 */
package com.meltano.c2.web.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.net.URLEncoder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import com.meltano.c2.test.WebApp;

class WebServiceControllerTest {

	private static MockMvc mvc;

	@BeforeAll
	static void start() {
		mvc = WebApp.start();
	}

	@Test
	void servicesRunTheirRuleAndAnswerItsOutputs() throws Exception {
		mvc.perform(get("/ws/calc/add").param("a", "3").param("b", "4")).andExpect(jsonPath("$.sum").value(7));
		// Inputs merge query parameters and a JSON body, and the string "5" is converted to a
		// number, giving 5 + 1 = 6.
		mvc.perform(post("/ws/calc/add").param("b", "1").contentType(MediaType.APPLICATION_JSON).content("{\"a\":\"5\"}"))
				.andExpect(jsonPath("$.sum").value(6));
		// A JSON parameter is bound to a product bean: name pen with amount 3 gives pen x3.
		mvc.perform(get("/ws/calc/describe").param("order", "{\"name\":\"pen\",\"amount\":3}"))
				.andExpect(content().string("pen x3"));
		mvc.perform(get("/ws/calc/nothing"))
				.andExpect(header().string("message", URLEncoder.encode("E1200 no such service", "UTF-8")));
	}
}
