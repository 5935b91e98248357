/*
 * Runs this container's children inside a Spring transaction, looking up the "transactionManager"
 * bean from the application context on every call. The children's result comes from
 * excuteLogicNode. A status that is not ok marks the transaction rollback-only; otherwise
 * TransactionTemplate commits when the callback returns. An exception thrown by a child leaves
 * through TransactionTemplate rather than being turned into a result.
 */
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
 * <pre>
 * 
 * Description : 在事务中执行其子节点的逻辑节点执行器
 * 
 * </pre>
 * 
 */
public class AbsLogicNodeExecutorTranController extends AbstractLogicContainerExecutor {

	
	private static final Logger LOGGER = LoggerFactory.getLogger(AbsLogicNodeExecutorTranController.class);

	/**
	 * @param logicContainer
	 */
	public AbsLogicNodeExecutorTranController(LogicContainer logicContainer) {
		super(logicContainer);
	}	

	@Override
	public ExecuteResult excute(final Map<String, Object> logicContext) {
		
		ExecuteResult result = null;
		
		/*事务*/
		
		try {
			// If no transaction can be started, the error is logged and returned as a failed result.
			result = runInTransaction(logicContext);
		} catch (CannotCreateTransactionException ctce) {
			LOGGER.error("事务创建失败,错误信息为："+ctce.getMessage());
			result = ExecuteResultFactory.createFailed("事务创建失败,错误信息为："+ctce.getMessage());
		}

		return result;
	}
	
	/**
	 * 创建事务
	 * 
	 * @param context
	 * @return
	 */
	private ExecuteResult runInTransaction(final Map<String, Object> context) {
		// A new template is built for each execution. The bean must be a
		// PlatformTransactionManager, or the cast throws ClassCastException before any child runs.
		TransactionTemplate transactionTemplate = 
				new TransactionTemplate((PlatformTransactionManager) ApplicationContextManager.getContext().getBean("transactionManager"));
		
		ExecuteResult result = transactionTemplate.execute(new TransactionCallback<ExecuteResult>() {
			public ExecuteResult doInTransaction(TransactionStatus status) {
				
				// A returned failed status rolls the transaction back.
				ExecuteResult result = excuteLogicNode(context);
				// isOk is true for both OK and RETURN, so a node that ends the flow early still
				// commits. Only a FAILED status, such as a child error wrapped by excuteLogicNode,
				// rolls back.
				if (!result.getStatus().isOk()) {
					status.setRollbackOnly();
				}
				return result;
			}
		});

		return result;
	}

}
