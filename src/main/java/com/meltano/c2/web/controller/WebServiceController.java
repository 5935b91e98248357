/*
 * Serves every request under /ws/ by mapping the path after "/ws/" to a rule id through
 * SerialNumberRegister, then runs that rule. GET accepts a rule registered for GET or else for
 * POST, while POST accepts only POST rules and first merges the JSON body into the operation
 * context's "Input" map. doInvokeRule prefixes the id with "rule:" and logs the call. It validates
 * and then executes the rule, answering with a no-cache JSON response built from the rule outputs.
 * Every failure becomes a ResponseFactory error response with status 200.
 */
package com.meltano.c2.web.controller;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.context.OperationContext;
import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.license.License;
import com.meltano.c2.log.Log;
import com.meltano.c2.res.Rule;
import com.meltano.c2.res.SerialNumberRegister;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.IStatus;
import com.meltano.c2.runtime.logic.rule.RuleExecutor;
import com.meltano.c2.runtime.manager.RuleExecutorFactory;
import com.meltano.c2.web.Constants;
import com.meltano.c2.web.exception.InvalidResultException;
import com.meltano.c2.web.util.RuntimeLogUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/ws/**")
public class WebServiceController {
	private static final Logger logger = LoggerFactory.getLogger(WebServiceController.class);
	
	/**
	 * One factory per controller instance; the methods it calls here read and write no fields of
	 * the factory.
	 */
	private ResponseFactory responseFactory = new ResponseFactory();
	
	/**
	 * Returns everything after the first "/ws/", for example "/app/ws/order/query" gives index 4
	 * and then "order/query".
	 */
	private static String getSn(HttpServletRequest request) {
		String uri = request.getRequestURI();
		int index = uri.indexOf("/ws/");
		return uri.substring(index + 4);
	}
	
	@RequestMapping(method = { RequestMethod.GET })
	public Object doGet(HttpServletRequest request) {
		String sn = getSn(request);
		String ruleID = SerialNumberRegister.getRuleID(new Rule(sn,
				new com.meltano.c2.res.RequestMethod[] { com.meltano.c2.res.RequestMethod.GET }));
		
		// A GET request falls back to a rule registered for POST when no GET rule exists for this
		// serial number.
		if (ruleID == null) {
			ruleID = SerialNumberRegister.getRuleID(new Rule(sn,
					new com.meltano.c2.res.RequestMethod[] { com.meltano.c2.res.RequestMethod.POST }));
		}
		
		if (StringUtils.isEmpty(ruleID)) {
			// The license check runs only after lookup fails, and its message takes precedence
			// over the "not found" message.
			if (!License.isAuthorized()) {
				return responseFactory.createResponseBodyException(new RuleExecuteException("License认证失败:"+License.getLicAuthorFailMsg()));
			}
			
			return responseFactory.createResponseBodyException(new RuleExecuteException("找不到编号为[" + sn + "]的服务").setErrorNum(Constants.EN_RULE_ID_IS_EMPTY));
		}
		
		return doInvokeRule(ruleID);
	}
	
	@RequestMapping(method = { RequestMethod.POST })
	public Object doPost(HttpServletRequest request, @RequestBody Map<String, Object> jsonArg) {
		String sn = getSn(request);
		String ruleID = SerialNumberRegister.getRuleID(new Rule(sn,
				new com.meltano.c2.res.RequestMethod[] { com.meltano.c2.res.RequestMethod.POST }));
		
		if (StringUtils.isEmpty(ruleID)) {
			if (!License.isAuthorized()) {
				return responseFactory.createResponseBodyException(new RuleExecuteException("License认证失败:"+License.getLicAuthorFailMsg()));
			}
			
			return responseFactory.createResponseBodyException(new RuleExecuteException("找不到编号为[" + sn + "]的服务").setErrorNum(Constants.EN_RULE_ID_IS_EMPTY));
		}
		
		OperationContext context = OperationContextHolder.getContext();
		// This expects the context to already hold an "Input" map; body values overwrite existing
		// keys with the same name.
		Map<String, Object> inputs = (Map)context.get("Input");
		inputs.putAll(jsonArg);
		
		return doInvokeRule(ruleID);
	}
	
	/**
	 * Called directly by doGet and doPost with the id found in the register, and it relies on the
	 * request's operation context prepared before it runs.
	 */
	public Object doInvokeRule(@RequestParam("_rid") String ruleService) {
		boolean isSuccess = true;
		OperationContext context = OperationContextHolder.getContext();
		
		ruleService = getFullResId(ruleService, "rule:");
		
		// The log is created with the input JSON before execution and stored in the context under
		// "__Log"; the finally block then calls insertLog with the outcome.
		Log log = RuntimeLogUtil.getLog("ws", ruleService, JSON.toJSONString(context.get("Input")), 5);
		context.put("__Log", log);
		
		if (StringUtils.isEmpty(ruleService)) {
			RuntimeLogUtil.insertLog(false);
			
			return responseFactory.createResponseBodyException(new RuleExecuteException("服务id为空").setErrorNum(Constants.EN_RULE_ID_IS_EMPTY));
		}
		
		logger.debug("接收到服务调用请求，规则id[" + ruleService + "]");
		
		try {
			RuleExecutor ruleExecutor = RuleExecutorFactory.getRuleExecutor(ruleService);
			
			logger.debug("输入参数[" + context.get("Input") + "]");
			
			// The timer starts before validation, so the logged time covers validate and execute;
			// dividing nanoseconds by 1,000,000 gives milliseconds.
			long start = System.nanoTime();
			//规则执行
			IStatus preStatus = ruleExecutor.validate(context);
			// When validation fails, its status message is returned and execute is never called.
			if(preStatus.isOk()){
				ExecuteResult executeResult = ruleExecutor.execute(context);
				
				if (logger.isDebugEnabled()) {
					long due = (System.nanoTime() - start) / 1000000L;
					logger.debug("执行服务耗时：" + due + "ms");
				}
				
				//响应
				if (executeResult.getStatus().isOk()) {
					// The outputs are unwrapped by readRuleResultData; its InvalidResultException
					// is caught below and returned as an error response.
					return responseFactory.createResponseBodyJSONObjectWithNoCache(readRuleResultData(ruleService, executeResult.getOutput()));
				} else {
					isSuccess = false;
					
					return responseFactory.createResponseBodyException(new RuleExecuteException(executeResult.getStatus().getMessage()));
				}
			}else{
				isSuccess = false;
				return responseFactory.createResponseBodyException(new RuleExecuteException(preStatus.getMessage()));
			}
		} catch (Exception e) {
			isSuccess = false;
			
			logger.debug("服务调用失败", e);
			
			return responseFactory.createResponseBodyException(e);
		} finally {
			// This runs after each return in the try, so every path that reaches it records one
			// log entry: true only for a successful rule result, false for validation failure,
			// rule failure or any exception.
			RuntimeLogUtil.insertLog(isSuccess);
		}
	}
	
	protected static String getFullResId(String resid, String protocol) {
		// For example ("abc", "rule:") gives "rule:abc", while "rule:abc" is returned unchanged.
		if (!resid.startsWith(protocol)) {
			return new StringBuilder(String.valueOf(protocol)).append(resid).toString();
		}
		
		return resid;
	}
	
	/**
	 * 解析RuleExecuteResult获得原始的返回数据
	 * <pre>
	 * 1.rule中仅定义了唯一的一个无名称的Output，那么获取该无名称的Output值中返回
	 * 2.rule中仅定义了多个Output。并且全部都有名称定义，那么返回所有Output组成的Map数据
	 * 3.rule中定义了多个Output，部分未定义名称，则抛出异常提示
	 * 其他情况均为异常情形
	 * </pre>
	 * 
	 * @param ruleId
	 * @param outputs
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Object readRuleResultData(String ruleId, Map<String, Object> outputs) throws InvalidResultException {
		Object data = null;
		
		// An empty map leaves data null, which the JSON response turns into an empty body. One
		// output under a null or "" key returns only its value, so {"": [1, 2]} gives [1, 2]. One
		// named output returns the whole map, for example {"total": 5}.
		if (outputs.size() == 1) {
			//仅存在一个Output定义
			//如果Output中含有key值为空的，则将该Output的值直接返回
			if (outputs.keySet().contains(null) || outputs.keySet().contains("")) {
				data = outputs.values().iterator().next();
			} else {
				data = outputs;
			}
		} else if (outputs.size() > 1) {
			//存在多个Output，那么Key值必须不存在null或空字符串
			if (outputs.keySet().contains(null) || outputs.keySet().contains("")) {
				// With several outputs, any blank key makes the result ambiguous, so the call
				// fails instead of returning a partial map.
				throw new InvalidResultException("服务[" + ruleId + "]返回了多个条结果，但是存在Key为空的结果，请调整服务逻辑配置");
			} else {
				data = outputs;
			}
		}
		
		return data;
	}
}
