/*
 * Exercises the /e/{entity} URLs against the seeded tables: get, add or edit by post, delete of
 * comma-separated ids, custom operations and error headers. The app starts once, and its
 * LogService is replaced by one that collects logs in a shared list. Before each test the tables
 * are recreated and the list is emptied, so every test sees the five seed products and only its
 * own log entries.
 */
package com.meltano.c2.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;

import com.meltano.c2.log.Log;
import com.meltano.c2.test.ProductRules;
import com.meltano.c2.test.TestDb;
import com.meltano.c2.test.WebApp;

class EntityControllerTest {

	private static MockMvc mvc;

	private static List<Log> logs;

	@BeforeAll
	static void start() {
		mvc = WebApp.start();
		// Must come after start, because it replaces a bean in the context that start creates.
		logs = WebApp.recordLogs();
	}

	@BeforeEach
	void data() {
		TestDb.create();
		logs.clear();
	}

	@Test
	void getRunsTheGetEventWithTheKeyAndLogsIt() throws Exception {
		mvc.perform(get("/e/product/2")).andExpect(jsonPath("$.name").value("banana"));
		// The get event writes exactly one log, whose target names the entity class and whose key
		// is the path id as text.
		assertEquals(1, logs.size());
		Log log = logs.get(0);
		assertEquals("entity:com.meltano.c2.test.Product", log.getTarget());
		assertEquals("get", log.getOperation());
		assertEquals("2", log.getTargetPk());
		assertTrue(log.isSuccess());
	}

	@Test
	void postAddsAndPostWithIdEditsAnExistingRowOrAddsANewOne() throws Exception {
		// With no id in the path the posted row is added, and the log key comes from the new row's
		// id, 6.
		mvc.perform(post("/e/product").content("{\"id\":6,\"name\":\"fig\",\"amount\":60}"))
				.andExpect(jsonPath("$.name").value("fig"));
		assertEquals("fig", ProductRules.find(6).getName());
		assertEquals("6", logs.get(0).getTargetPk());

		// An id in the path runs the edit; editOperations reaches ProductRules.update as its child
		// map, and its two lines.add entries give addedLines 2.
		mvc.perform(post("/e/product/1").content("{\"id\":1,\"name\":\"apricot\",\"amount\":11,"
				+ "\"editOperations\":{\"lines\":{\"add\":[{\"name\":\"a\"},{\"name\":\"b\"}]}}}"))
				.andExpect(jsonPath("$.updated").value(1)).andExpect(jsonPath("$.addedLines").value(2));
		assertEquals("apricot", ProductRules.find(1).getName());
		// The body may omit the id, since the path id 2 fills it, as updated shows.
		mvc.perform(post("/e/product/2").content("{\"name\":\"blueberry\",\"amount\":20}"))
				.andExpect(jsonPath("$.updated").value(2));
		assertEquals("blueberry", ProductRules.find(2).getName());

		// Id 7 has no row, so this post adds it instead of editing.
		mvc.perform(post("/e/product/7").content("{\"name\":\"grape\",\"amount\":70}"))
				.andExpect(jsonPath("$.name").value("grape"));
		assertEquals("grape", ProductRules.find(7).getName());
	}

	@Test
	void deleteRunsOncePerIdInOneTransaction() throws Exception {
		mvc.perform(delete("/e/product/1,2")).andExpect(content().string("true"));
		assertEquals(null, ProductRules.find(1));
		assertEquals(null, ProductRules.find(2));

		// Id 99 has no row, so its delete throws, product 3 is still there afterwards, and the
		// second log entry records the failure.
		mvc.perform(delete("/e/product/3,99")).andExpect(header().string("isShowMessage", "true"));
		assertEquals("cherry", ProductRules.find(3).getName());
		assertFalse(logs.get(1).isSuccess());
	}

	@Test
	void deleteWhoseEventFailsRollsBackAndAnswersTheError() throws Exception {
		// After the dept delete event fails, product 5 is expected to be untouched.
		mvc.perform(delete("/e/dept/4")).andExpect(header().string("isShowMessage", "true"));
		assertEquals("elder", ProductRules.find(5).getName());
	}

	@Test
	void customOperationsRunTheirEvent() throws Exception {
		// The operation's id may come from the path or, as in the next call, from the body, and
		// the event's returned string comes back as message.
		mvc.perform(post("/e/product/op/rename/4").content("{\"name\":\"dattel\"}"))
				.andExpect(jsonPath("$.message").value("renamed 4"));
		assertEquals("dattel", ProductRules.find(4).getName());
		mvc.perform(post("/e/product/op/rename").content("{\"id\":5,\"name\":\"elderberry\"}"))
				.andExpect(jsonPath("$.message").value("renamed 5"));
		assertEquals("elderberry", ProductRules.find(5).getName());
	}

	@Test
	void unknownEntityOrOperationAnswersTheErrorHeaders() throws Exception {
		// An unknown entity answers type error; an unknown operation answers a message naming it.
		mvc.perform(get("/e/nothing/1")).andExpect(header().string("type", "error"));
		mvc.perform(post("/e/product/op/nothing").content("{}"))
				.andExpect(header().string("message", Matchers.containsString("nothing")));
	}
}
