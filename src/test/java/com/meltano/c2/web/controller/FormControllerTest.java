/*
 * Checks how /f and /ef form URLs answer. With the Show-In-UI-View header, the UI engine renders
 * the form and a Form-Title header is set. Without that header, the request forwards to the blank
 * page with title and url attributes. Failures come back as headers instead of a page.
 */
package com.meltano.c2.web.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import java.net.URLEncoder;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.meltano.c2.test.WebApp;

class FormControllerTest {

	private static MockMvc mvc;

	@BeforeAll
	static void start() {
		mvc = WebApp.start();
	}

	private static MockHttpServletRequestBuilder inView(String url) {
		// This header makes the controller render the form itself instead of forwarding.
		return get(url).header("Show-In-UI-View", "true");
	}

	private static String message(String text) throws Exception {
		// Error texts travel URL-encoded in the message header, so expected texts are encoded the
		// same way before comparing.
		return URLEncoder.encode(text, "UTF-8");
	}

	@Test
	void formInTheViewIsRenderedByTheUiEngine() throws Exception {
		mvc.perform(inView("/f/orders")).andExpect(header().string("Form-Title", "Orders"))
				.andExpect(content().string(Matchers.containsString("<h1>Orders</h1>")))
				.andExpect(content().string(Matchers.containsString("<li data-ds=\"list\">")));
		// The ref form answers the Orders title, so it resolves to the orders form.
		mvc.perform(inView("/f/ref")).andExpect(header().string("Form-Title", "Orders"));
		// A hidden form answers an error message, while the secret one forwards to the
		// unauthorized page.
		mvc.perform(inView("/f/hidden")).andExpect(header().string("isShowMessage", "true"))
				.andExpect(header().string("type", "error"));
		mvc.perform(inView("/f/secret")).andExpect(forwardedUrl("/unauthorized.html"));
		// A deeper path with trailing segments still resolves to the Report form.
		mvc.perform(inView("/f/shop/report/2024")).andExpect(header().string("Form-Title", "Report"));
		mvc.perform(inView("/f/nothing")).andExpect(header().string("message", message("E1001 no such form")));
	}

	@Test
	void formOutsideTheViewForwardsToTheBlankPage() throws Exception {
		mvc.perform(get("/f/orders")).andExpect(forwardedUrl("/views/blank.jsp"))
				.andExpect(request().attribute("title", "Orders")).andExpect(request().attribute("url", "f/orders"));
		mvc.perform(get("/f/shop/report/2024")).andExpect(request().attribute("title", "Report"));
	}

	@Test
	void entityEventFormAndItsErrors() throws Exception {
		mvc.perform(get("/ef/product/get")).andExpect(content().string(Matchers.containsString("<h1>Product</h1>")));
		// Each failure has its own code: unknown entity E1100, entity without a model E1101,
		// unknown operation E1103.
		mvc.perform(get("/ef/nothing/get")).andExpect(header().string("message", message("E1100 no such entity")));
		mvc.perform(get("/ef/broken/get")).andExpect(header().string("message", message("E1101 no entity model")));
		mvc.perform(get("/ef/product/nothing")).andExpect(header().string("message", message("E1103 no such operation")));
	}
}
