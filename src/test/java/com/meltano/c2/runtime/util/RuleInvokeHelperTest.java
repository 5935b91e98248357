/*
 * Runs rules from the test model through RuleInvokeHelper.excute, which takes a rule id and a map
 * of string inputs and returns an ExecuteResult with a status and an output. The tests cover
 * custom rules bound to static, instance and created-instance methods, required-input validation
 * by the rule executor, and compound rules with branches, loops, references, transactions and
 * return nodes. They also cover transaction rollback and creation failure, throw nodes, and
 * unknown rule ids.
 */
package com.meltano.c2.runtime.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.ioc.ApplicationContextManager;

import com.meltano.c2.runtime.exception.BusinessException;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.IStatus;
import com.meltano.c2.runtime.manager.RuleExecutorFactory;
import com.meltano.c2.test.Product;
import com.meltano.c2.test.TestApp;
import com.meltano.c2.test.TestDb;
import com.meltano.c2.test.WebApp;
import com.meltano.c2.web.exception.ResourceNotFoundException;

class RuleInvokeHelperTest {

	@BeforeAll
	static void init() {
		RuleInvokeHelper.init(TestApp.MODEL_ROOT);
	}

	/**
	 * Pairs alternate key and value; an odd count fails with an index error on the last key.
	 */
	private static Map<String, String> input(String... pairs) {
		Map<String, String> input = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			input.put(pairs[i], pairs[i + 1]);
		}
		return input;
	}

	/**
	 * Only the output is returned, so tests that expect failure check thrown exceptions or call
	 * excute directly for the status.
	 */
	private static Object run(String id, String... pairs) {
		return RuleInvokeHelper.excute(id, input(pairs)).getOutput();
	}

	@Test
	void customRulesCallStaticInstanceAndCreatedInstanceMethods() {
		// String inputs are converted to the method's parameter types, so "3" and "2" add to 5.
		assertEquals("{sum=5}", run("rule:add", "a", "3", "b", "2").toString());
		assertEquals("{value=4}", run("rule:plus", "a", "4").toString());
		assertEquals("{value=14}", run("rule:plusFrom", "a", "4", "base", "10").toString());
		// The JSON input is parsed into the parameter object. This rule's output is stored under
		// an empty key.
		assertEquals("{=pen x3}", run("rule:describe", "order", "{\"name\":\"pen\",\"amount\":3}").toString());
		assertEquals("{value=5}", run("rule:abs", "a", "-5").toString());
	}

	@Test
	void collectionTypeParsesElementsAsTheGivenClass() {
		// getCollectionInstance gives fastjson a collection type whose elements are built as
		// Product.
		Collection<Product> products = JSON.parseObject("[{\"name\":\"pen\"}]", ParamTypes.getCollectionInstance(Product.class));
		assertEquals("pen", products.iterator().next().getName());
	}

	@Test
	void requiredInputIsValidatedAndMissingMethodFails() {
		// validate reads the inputs from the context's "Input" entry. Without the required a, the
		// status is not ok and the message names a.
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("Input", input("b", "2"));
		IStatus status = RuleExecutorFactory.getRuleExecutor("rule:add").validate(context);
		assertFalse(status.isOk());
		assertTrue(status.getMessage().contains("a"), status.getMessage());
		context.put("Input", input("a", "1"));
		assertTrue(RuleExecutorFactory.getRuleExecutor("rule:add").validate(context).isOk());

		// A rule whose method is missing fails with RuleExecuteException. An unknown creator type
		// fails with a message naming that class.
		assertThrows(RuleExecuteException.class, () -> run("rule:missing"));
		RuleExecuteException unknownType = assertThrows(RuleExecuteException.class, () -> run("rule:unknownCreatorType"));
		assertTrue(unknownType.getMessage().contains("com.nothing.Base"), unknownType.getMessage());
	}

	@Test
	void compoundRuleRunsBranchesLoopReferenceTransactionAndReturn() {
		// An n of 12 takes one branch, giving 112, while 7 and 2 take others, giving 17 and 3. The
		// loop total and the transaction flag are the same each time.
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put("branch", 112);
		expected.put("total", 6);
		expected.put("tx", true);
		assertEquals(expected, run("rule:compound", "n", "12"));
		assertEquals(17, ((Map<?, ?>) run("rule:compound", "n", "7")).get("branch"));
		assertEquals(3, ((Map<?, ?>) run("rule:compound", "n", "2")).get("branch"));
	}

	@Test
	void branchLoopAndTransactionWithNoChildrenSucceed() {
		// A branch, a loop and a transaction with no children still reach the return node.
		assertEquals("{done=true}", run("rule:empty").toString());
	}

	@Test
	void failedTransactionRollsBackAndUncreatableTransactionFails() {
		// Recreates the test data before inserting.
		TestDb.create();
		// The rule inserts id 9 and then fails, so the status is not ok and the rollback leaves no
		// row 9.
		ExecuteResult failed = RuleInvokeHelper.excute("rule:insertAndFail", input("product", "{\"id\":9,\"name\":\"pen\"}"));
		assertFalse(failed.getStatus().isOk());
		assertEquals(0, (int) TestDb.jdbc().queryForObject("select count(*) from Product where id = 9", Integer.class));

		Object transactionManager = ApplicationContextManager.getContext().getBean("transactionManager");
		// IFEXISTS=TRUE stops H2 from creating the missing file, so opening a transaction fails.
		// The finally block puts the real bean back for later tests.
		WebApp.replaceBean("transactionManager", new DataSourceTransactionManager(new DriverManagerDataSource("jdbc:h2:file:./target/none;IFEXISTS=TRUE")));
		try {
			ExecuteResult result = RuleInvokeHelper.excute("rule:empty", input());
			assertFalse(result.getStatus().isOk());
			// The status message reports that creating the transaction failed.
			assertTrue(result.getStatus().getMessage().contains("事务创建失败"), result.getStatus().getMessage());
		} finally {
			WebApp.replaceBean("transactionManager", transactionManager);
		}
	}

	@Test
	void throwNodeRaisesBusinessOrNumberedRuleException() {
		// The kind input selects the exception: a BusinessException with its message, or a
		// RuleExecuteException carrying error number 2001.
		BusinessException business = assertThrows(BusinessException.class, () -> run("rule:throw", "kind", "business"));
		assertEquals("stock is empty", business.getMessage());
		RuleExecuteException error = assertThrows(RuleExecuteException.class, () -> run("rule:throw", "kind", "other"));
		assertEquals("rule failed", error.getMessage());
		assertEquals("2001", error.getErrorNum());
	}

	@Test
	void unknownRuleIsNotFound() {
		// An id with no model behind it gives ResourceNotFoundException.
		assertThrows(ResourceNotFoundException.class, () -> run("rule:nothing"));
	}
}
