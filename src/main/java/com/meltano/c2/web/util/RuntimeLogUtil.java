/*
 * Builds Log records and, when a call ends, takes the pending one from the operation context under
 * __Log, sets its success flag and hands it to the LogService bean.
 */
package com.meltano.c2.web.util;

import javax.servlet.http.HttpServletRequest;

import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.log.Log;
import com.meltano.c2.log.LogService;

/**
 * 运行日志工具：调用开始时创建日志放入操作上下文的__Log，结束时连同结果交给LogService
 */
public class RuntimeLogUtil {

	public static final String LOG_KEY = "__Log";

	public static Log getLog(String type, String target, String operation, String content, String targetPk,
			int operatorType) {
		Log log = new Log();
		log.setType(type);
		log.setTarget(target);
		log.setOperation(operation);
		log.setContent(content);
		log.setTargetPk(targetPk);
		log.setOperatorType(operatorType);
		return log;
	}

	public static Log getLog(String type, String target, String operation, String content, int operatorType) {
		// Leaves the target key null.
		return getLog(type, target, operation, content, null, operatorType);
	}

	public static Log getLog(String type, String target, String content, int operatorType) {
		// Leaves both the operation and the target key null.
		return getLog(type, target, null, content, null, operatorType);
	}

	/**
	 * 操作类型：POST为1（新增），DELETE为2，PUT和PATCH为3（修改），GET为4（查询），其它为5
	 */
	public static int getOperatorType(HttpServletRequest request) {
		// The comparison is case-sensitive, so a lowercase method such as "post" falls through to
		// 5.
		String method = request.getMethod();
		if ("POST".equals(method)) {
			return 1;
		} else if ("DELETE".equals(method)) {
			return 2;
		} else if ("PUT".equals(method) || "PATCH".equals(method)) {
			return 3;
		} else if ("GET".equals(method)) {
			return 4;
		}
		return 5;
	}

	/**
	 * 记录当前上下文中的日志及其结果，并将其移出上下文，没有日志时不做任何事
	 */
	public static void insertLog(boolean success) {
		// Removing the entry means a second call in the same operation finds nothing and logs
		// nothing.
		Log log = (Log) OperationContextHolder.getContext().remove(LOG_KEY);
		if (log != null) {
			log.setSuccess(success);
			ApplicationContextManager.getContext().getBean(LogService.class).insert(log);
		}
	}
}
