/*
 * Checks that PermResourceReader.getPRSet merges permission resources from several resource files
 * into one list, in order, keeping only the first resource seen for each id.
 */
package com.meltano.c2.web.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.test.TestApp;
import com.meltano.platform.mvc.perm.PRSet;
import com.meltano.platform.mvc.perm.Resource;

class PermResourceReaderTest {

	/**
	 * The context is cleared after each test so the request stored in it does not carry over to
	 * other tests.
	 */
	@AfterEach
	void clear() {
		OperationContextHolder.clear();
	}

	@Test
	void resourceFilesMergeAndTheFirstOfOneIdIsKept() {
		ResourceManager.init(TestApp.MODEL_ROOT);
		// A mock request bound to the test servlet context is put under __request before the read.
		OperationContextHolder.getContext().put("__request", new MockHttpServletRequest(TestApp.servletContext()));

		PRSet all = PermResourceReader.getPRSet();

		List<String> ids = new ArrayList<String>();
		for (Resource resource : all.getResources().getResource()) {
			// The name is read through the EMF reflective eGet, giving id=name pairs.
			ids.add(resource.getId() + "=" + resource.eGet(resource.eClass().getEStructuralFeature("name")));
		}
		// "orders.view=from jar" shows that the first definition of orders.view wins over any
		// later one with the same id.
		assertEquals("[orders.view=from jar, reports.view=reports, orders.edit=edit]", ids.toString());
	}
}
