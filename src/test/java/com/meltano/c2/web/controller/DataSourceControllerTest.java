/*
 * Drives the list and tree data-source URLs of the started web app against the seeded Product and
 * Dept tables. Setup runs once per class, and every test shares one MockMvc and the same unchanged
 * rows. Paging, sorting and filter parameters go in as request parameters, and the JSON answer
 * gives page, total, records and rows.
 */
package com.meltano.c2.web.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;

import com.meltano.c2.test.TestDb;
import com.meltano.c2.test.WebApp;
import com.meltano.c2.web.ds.TreeContentProvider;
import com.meltano.c2.web.ds.TreeContext;
import com.meltano.c2.web.ds.TreeNode;
import com.meltano.c2.web.ds.impl.DynamicTreeNode;

class DataSourceControllerTest {

	private static MockMvc mvc;

	@BeforeAll
	static void start() {
		mvc = WebApp.start();
		// Must follow start, because the JdbcTemplate takes its dataSource from the application
		// context that start creates.
		TestDb.create();
		// Swaps the deptTree bean for a provider that echoes the id condition, so the test can see
		// which request parameters reach the TreeContext.
		WebApp.replaceBean("deptTree", new TreeContentProvider() {
			@Override
			public TreeNode[] getElements(TreeContext context) {
				return new TreeNode[] { new DynamicTreeNode("0", "x", "asked for " + context.getConditions().get("id"), false) };
			}
		});
	}

	@Test
	void entityListIsPagedSortedAndFiltered() throws Exception {
		// Sorted by amount descending the rows are 50, 40, 30, 20, 10; at two a page that makes
		// three pages, and page 2 starts with amount 30, cherry.
		mvc.perform(get("/ls/product").param("page", "2").param("rows", "2").param("sidx", "amount").param("sord", "desc"))
				.andExpect(jsonPath("$.page").value(2)).andExpect(jsonPath("$.total").value(3))
				.andExpect(jsonPath("$.records").value(5)).andExpect(jsonPath("$.rows[0].name").value("cherry"));
		mvc.perform(get("/ls/product").param("cond", "{\"name\":\"date\"}")).andExpect(jsonPath("$.records").value(1));
		// Rule op bw keeps names beginning with b, so banana is the only match.
		mvc.perform(get("/ls/product").param("filters", "{\"rules\":[{\"field\":\"name\",\"op\":\"bw\",\"data\":\"b\"}]}"))
				.andExpect(jsonPath("$.rows[0].name").value("banana")).andExpect(jsonPath("$.records").value(1));
		// An unknown sort column is reported through the isShowMessage header instead of rows.
		mvc.perform(get("/ls/product").param("sidx", "nothing").param("sord", "asc"))
				.andExpect(header().string("isShowMessage", "true"));
	}

	@Test
	void formDataSourcesByGetAndJqgridPost() throws Exception {
		// rows caps the page at 3 while records still counts all five products.
		mvc.perform(get("/ls/list/form/orders").param("rows", "3")).andExpect(jsonPath("$.rows.length()").value(3))
				.andExpect(jsonPath("$.records").value(5));
		// Form data sources also read the parameters from a posted body; names sorted descending
		// put elder first.
		mvc.perform(post("/ls/list/form/orders").content("sidx=name&sord=desc&page=1"))
				.andExpect(jsonPath("$.rows[0].name").value("elder"));
		mvc.perform(post("/ls/list/form/orders").content("rows=2")).andExpect(jsonPath("$.rows.length()").value(2));
		mvc.perform(get("/tree/tree/form/orders")).andExpect(jsonPath("$[0].name").value("root"))
				.andExpect(jsonPath("$[0].isParent").value(true));
	}

	@Test
	void treeBeanAndEventFormDataSources() throws Exception {
		mvc.perform(get("/tree/deptTree").param("id", "7")).andExpect(jsonPath("$[0].name").value("asked for 7"));
		mvc.perform(get("/ls/lines/entity/product/op/get").param("rows", "1")).andExpect(jsonPath("$.total").value(5));
		// Dept 3 (dev) has one child, web.
		mvc.perform(get("/tree/depts/entity/product/op/get").param("id", "3"))
				.andExpect(jsonPath("$[0].name").value("web"));
	}
}
