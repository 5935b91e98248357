package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.platform.mvc.rule.LogicContainer;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * <p> Description:事务节点执行器 </p>
 *
 */
public class TransactionNodeExecutor extends AbstractLogicContainerExecutor {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TransactionNodeExecutor.class);

	public TransactionNodeExecutor(LogicContainer logicContainer) {
		super(logicContainer);
	}

	@Override
	public ExecuteResult excute(final Map<String, Object> context) {
		
		// Only a failure to create the transaction is caught. It is logged and null is returned.
		// Any other exception propagates to the caller.
		try {
			return runInTransaction(context);
		} catch(CannotCreateTransactionException e) {
			LOGGER.error(new StringBuilder("事务创建失败,错误信息为：").append(e.getMessage()).toString());
			return null;
		}
		
	}

	private ExecuteResult runInTransaction(final Map<String, Object> context) {
		// The bean named "transactionManager" is looked up on every execution.
		PlatformTransactionManager transactionManager = (PlatformTransactionManager) ApplicationContextManager.getContext().getBean("transactionManager");
		TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
		// The default template commits when the callback returns normally, even if it returns a
		// failed result. It rolls back only when a RuntimeException or Error escapes.
		return transactionTemplate.execute(new TransactionCallback<ExecuteResult>() {
			@Override
			public ExecuteResult doInTransaction(TransactionStatus status) {
				return excuteLogicNode(context);
			}
		});
	}

}
