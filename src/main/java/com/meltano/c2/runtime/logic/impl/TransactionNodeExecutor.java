package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.ExecuteResultFactory;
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
		
		// Only a failure to create the transaction is caught. It is logged and returned as a failed
		// result. Any other exception propagates to the caller.
		try {
			return runInTransaction(context);
		} catch(CannotCreateTransactionException e) {
			String message = new StringBuilder("事务创建失败,错误信息为：").append(e.getMessage()).toString();
			LOGGER.error(message);
			return ExecuteResultFactory.createFailed(message);
		}
		
	}

	private ExecuteResult runInTransaction(final Map<String, Object> context) {
		// The bean named "transactionManager" is looked up on every execution.
		PlatformTransactionManager transactionManager = (PlatformTransactionManager) ApplicationContextManager.getContext().getBean("transactionManager");
		TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
		// The template rolls back when a RuntimeException or Error escapes; a failed result marks
		// the transaction rollback-only.
		return transactionTemplate.execute(new TransactionCallback<ExecuteResult>() {
			@Override
			public ExecuteResult doInTransaction(TransactionStatus status) {
				ExecuteResult result = excuteLogicNode(context);
				if (!result.getStatus().isOk()) {
					status.setRollbackOnly();
				}
				return result;
			}
		});
	}

}
