/*
 * Starts the web app with the licence check on and no valid licence. Checks that the startup
 * listener logs exactly one ERROR event and that each kind of model URL then answers the licence
 * failure, while a plain URL still works.
 */
package com.meltano.c2.web.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.URLEncoder;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.test.web.servlet.MockMvc;

import com.meltano.c2.license.License;
import com.meltano.c2.test.WebApp;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

class ServerStartupListenerTest {

	@Test
	void withoutLicenceTheFailureIsLoggedAndModelUrlsAnswerTheLicenceBranch() throws Exception {
		// The appender must be started and attached before the app starts, or the event logged at
		// startup would not be captured.
		ListAppender<ILoggingEvent> appender = new ListAppender<ILoggingEvent>();
		appender.start();
		((Logger) LoggerFactory.getLogger(ServerStartupListener.class)).addAppender(appender);

		MockMvc mvc = WebApp.startWithLicenceCheck();

		assertEquals(1, appender.list.size());
		assertEquals(Level.ERROR, appender.list.get(0).getLevel());
		assertFalse(License.isAuthorized());
		// The failure text is URL-encoded as UTF-8 because it travels as the licFailMsg query
		// value, so the expected redirect is built the same way.
		String message = URLEncoder.encode(License.getLicAuthorFailMsg(), "UTF-8");
		// Paths under /ef, /f and /e all answer a 302 redirect to the licence error page.
		mvc.perform(get("/ef/product/get")).andExpect(status().isFound())
				.andExpect(redirectedUrl("/license-error.jsp?licFailMsg=" + message));
		mvc.perform(get("/f/orders")).andExpect(redirectedUrl("/license-error.jsp?licFailMsg=" + message));
		// The Show-In-UI-View header does not change the answer; the request is still redirected.
		mvc.perform(get("/f/orders").header("Show-In-UI-View", "true"))
				.andExpect(redirectedUrl("/license-error.jsp?licFailMsg=" + message));
		mvc.perform(get("/e/product/1")).andExpect(redirectedUrl("/license-error.jsp?licFailMsg=" + message));
		// /ws is not redirected; it gets a message header carrying the prefixed failure text, also
		// URL-encoded.
		mvc.perform(get("/ws/calc/add")).andExpect(header().string("message",
				URLEncoder.encode("License认证失败:" + License.getLicAuthorFailMsg(), "UTF-8")));
		// /ctx is outside the licence branch and still answers 200.
		mvc.perform(get("/ctx")).andExpect(status().isOk());
	}
}
