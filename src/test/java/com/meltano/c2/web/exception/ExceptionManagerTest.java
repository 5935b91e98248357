/*
 * Checks which text ExceptionManager returns for an exception: the configured message for an error
 * number that has an entry, otherwise the exception's own message, a BusinessException found among
 * the causes, or a fixed generic text. ResourceManager is loaded from the test model once before
 * any lookup.
 */
package com.meltano.c2.web.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.runtime.exception.BusinessException;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.test.TestApp;

class ExceptionManagerTest {

	@BeforeAll
	static void init() {
		ResourceManager.init(TestApp.MODEL_ROOT);
	}

	@Test
	void errorNumberWithAnEntryTakesItsMessage() {
		// Error number 2001 has an entry, so the exception's own text "own" is dropped.
		assertEquals("configured message 2001", ExceptionManager.getMessage(new RuleExecuteException("own").setErrorNum("2001")));
		// 2002 has no entry, so the own text is kept.
		assertEquals("own text", ExceptionManager.getMessage(new RuleExecuteException("own text").setErrorNum("2002")));
		assertEquals("no number", ExceptionManager.getMessage(new RuleExecuteException("no number")));
	}

	@Test
	void businessExceptionInTheCauseChainWinsAndOthersAreHidden() {
		assertEquals("business", ExceptionManager.getMessage(new RuntimeException(new BusinessException("business"))));
		// Neither this exception nor any cause is a BusinessException, so "internal" is replaced
		// by the fixed generic message.
		assertEquals("未知错误，请联系管理员", ExceptionManager.getMessage(new IllegalStateException("internal")));
	}
}
