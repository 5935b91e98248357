/*
 * Checks the operation-log output of the c2 loggers. C2Slf4jLogger lines are printed to standard
 * out through the shipped logback layout, and OpConsoleAppender applies that layout whatever
 * encoder it is given. C2Log4jLogger sends an OpLogObject as the single parameter of an ERROR
 * event on the operation logger. Printed lines are captured by swapping System.out around the
 * logging call and matched against regexes that use TIME for the timestamp.
 */
package com.meltano.c2.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockHttpServletRequest;

import com.meltano.c2.log4j.OpOutputStreamManager;
import com.meltano.c2.logback.OpConsoleAppender;
import com.meltano.c2.sysmgr.User;
import com.meltano.c2.sysmgrimpl.EmptyAuthenticationProvider;
import com.meltano.c2.test.WebApp;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;

class OperationLogTest {

	/**
	 * Matches a timestamp shaped like 2024/01/31 12:00:00.000: slashed date, then time with
	 * milliseconds.
	 */
	private static final String TIME = "\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}";

	/**
	 * Restores the real System.out in finally, even if logging throws. The autoflushing
	 * PrintStream makes sure every printed line reaches the buffer.
	 */
	private static String stdout(Runnable logging) {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			logging.run();
		} finally {
			System.setOut(out);
		}
		return captured.toString();
	}

	@Test
	void slf4jLoggerWritesOneLineOfEveryColumnThroughTheShippedLayout() {
		// The replacement provider supplies the subject, so the line carries the user id u1 and
		// the name alice.
		WebApp.replaceBean("AuthenticationProvider", new EmptyAuthenticationProvider() {
			@Override
			public User getSubject() {
				User user = new User();
				user.setId("u1");
				user.setName("alice");
				return user;
			}
		});
		final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/orders/7");
		request.addHeader("User-Agent", "Mozilla");
		String line = stdout(() -> C2Slf4jLogger.logOperation("ADD_USER", "user", "7", "bob", 1, 12, "name=bob", request));
		// The status 1 follows the timestamp. 12 appears after the user agent, then a "-" for an
		// empty column, then the remark.
		assertTrue(line.matches("\\[OP\\] " + TIME + " 1 c2 c2-web - - dev u1 alice 127\\.0\\.0\\.1 ADD_USER user 7 bob"
				+ " POST /orders/7 Mozilla 12 - name=bob\\R"), line);

		// With only opType, status and remark set, the object columns print "-" and the unset
		// number prints 0.
		OpLogObject built = new OpLogObjectBuilder().withOpType("DELETE_USER").withOpstatus(2).withRemark("r").build();
		line = stdout(() -> C2Slf4jLogger.logOperation(built, request));
		assertTrue(line.matches("\\[OP\\] " + TIME + " 2 c2 c2-web - - dev u1 alice 127\\.0\\.0\\.1 DELETE_USER - - -"
				+ " POST /orders/7 Mozilla 0 r\\R"), line);
	}

	@Test
	void withoutRequestTheGivenRequestFieldsOrTheirPlaceholdersArePrinted() {
		String line = stdout(() -> C2Slf4jLogger.logOperation("GRANT_USER_ROLE", "role", null, null, 3, 5, null, "GET",
				null, "curl", null));
		assertTrue(line.matches("\\[OP\\] " + TIME + " 3 c2 c2-web - - dev - - 0\\.0\\.0\\.0 GRANT_USER_ROLE role - -"
				+ " GET /unknown curl 5 -\\R"), line);
		// An ordinary logger goes through the plain layout without the [OP] prefix.
		line = stdout(() -> LoggerFactory.getLogger("plain").info("hello {}", "world"));
		assertTrue(line.matches(".* INFO  \\[main\\] plain - hello world\\R"), line);
	}

	@Test
	void opConsoleAppenderUsesTheOperationLayoutWhateverItIsGiven() {
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		OpConsoleAppender<ILoggingEvent> appender = new OpConsoleAppender<ILoggingEvent>();
		appender.setContext(context);
		// The encoder's layout has a pattern that would print "configured", so a matching [OP]
		// line shows the appender ignores it.
		PatternLayout configured = new PatternLayout();
		configured.setPattern("configured %msg%n");
		configured.setContext(context);
		configured.start();
		LayoutWrappingEncoder<ILoggingEvent> encoder = new LayoutWrappingEncoder<ILoggingEvent>();
		encoder.setLayout(configured);
		appender.setEncoder(encoder);
		appender.start();
		Logger logger = context.getLogger("op.console");
		// Without additivity the event skips the root appenders, so exactly one line is captured.
		logger.setAdditive(false);
		logger.addAppender(appender);
		// The record is passed as the log argument with an empty message, and the appender formats
		// it.
		String line = stdout(() -> logger.error("", new OpLogObjectBuilder().withOpType("ACCESS_FUNC").build()));
		assertTrue(line.matches("\\[OP\\] " + TIME + " 0 - - - - - - - 0\\.0\\.0\\.0 ACCESS_FUNC - - - - /unknown - 0 -\\R"),
				line);
	}

	@Test
	void log4jLoggerSendsTheRecordAsTheOnlyParameterOfAnErrorEvent() {
		// Events are stored immutable because log4j may reuse mutable event objects after append
		// returns.
		final List<LogEvent> events = new ArrayList<LogEvent>();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		org.apache.logging.log4j.core.layout.PatternLayout layout = org.apache.logging.log4j.core.layout.PatternLayout
				.newBuilder().withPattern("%p %c%n").build();
		// The appender writes through an OpOutputStreamManager into the byte stream and records
		// each event before delegating.
		AbstractOutputStreamAppender<OpOutputStreamManager> appender = new AbstractOutputStreamAppender<OpOutputStreamManager>(
				"op", layout, null, true, true, Property.EMPTY_ARRAY,
				new OpOutputStreamManager(stream, "op-stream", layout, false)) {
			@Override
			public void append(LogEvent event) {
				events.add(event.toImmutable());
				super.append(event);
			}
		};
		appender.start();
		org.apache.logging.log4j.core.LoggerContext log4j = (org.apache.logging.log4j.core.LoggerContext) LogManager
				.getContext(false);
		Configuration configuration = log4j.getConfiguration();
		// Installs a non-additive logger config at level ALL under the operation logger name.
		// updateLoggers makes existing loggers pick it up.
		LoggerConfig loggerConfig = new LoggerConfig(LoggerConstants.OP_LOG_NAME, org.apache.logging.log4j.Level.ALL, false);
		loggerConfig.addAppender(appender, null, null);
		configuration.addLogger(LoggerConstants.OP_LOG_NAME, loggerConfig);
		log4j.updateLoggers();

		// The overload without a request takes the method, URL, agent and address directly.
		C2Log4jLogger.logOperation("UPDATE_USER", "user", "9", "carol", 1, 3, null, "PUT", "/users/9", "agent", "10.1.1.1");

		assertEquals(1, events.size());
		assertEquals(org.apache.logging.log4j.Level.ERROR, events.get(0).getLevel());
		Object[] parameters = events.get(0).getMessage().getParameters();
		assertEquals(1, parameters.length);
		OpLogObject record = (OpLogObject) parameters[0];
		assertEquals("/users/9", record.getUrl());
		assertEquals("c2-web", record.getAppName());
		assertEquals("UPDATE_USER", record.getOpType());
		// The "%p %c%n" pattern shows that one line was written, at ERROR level, on the operation
		// logger.
		assertEquals("ERROR " + LoggerConstants.OP_LOG_NAME + System.lineSeparator(), stream.toString());
	}
}
