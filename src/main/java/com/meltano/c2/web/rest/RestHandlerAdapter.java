/*
 * Spring MVC HandlerAdapter that runs the rule service chosen by RestRequestHandlerMapping. handle
 * merges the JSON body and URI template variables into the thread's OperationContext Input map,
 * validates and then executes the matched RuleExecutor, and writes result data or an exception
 * body straight to the servlet response. The success flag is handed to RuntimeLogUtil.insertLog in
 * finally, and returning null tells Spring no view is rendered.
 */
package com.meltano.c2.web.rest;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.context.OperationContext;
import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.log.Log;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.IStatus;
import com.meltano.c2.runtime.logic.rule.RuleExecutor;
import com.meltano.c2.web.controller.ResponseFactory;
import com.meltano.c2.web.exception.InvalidResultException;
import com.meltano.c2.web.util.RuntimeLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.servlet.HandlerAdapter;
import org.springframework.web.servlet.ModelAndView;

/**
 * 处理REST类型的请求
 *
 */
public class RestHandlerAdapter implements HandlerAdapter {
	
	
	private static final Logger logger = LoggerFactory.getLogger(RestHandlerAdapter.class);
	

	/** 指定Http的输出缓存的字符集 */
	public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

	/**
	 * Claims only RestRequestMatch handlers, leaving any other handler to the dispatcher's other
	 * adapters.
	 */
	public boolean supports(Object handler) {
		return (handler instanceof RestRequestMatch);
	}

	public ModelAndView handle(HttpServletRequest request, HttpServletResponse response,Object handler) throws Exception {
		//开始生成响应内容
		ResponseFactory responseFactory = new ResponseFactory();
		RestRequestMatch match = (RestRequestMatch)handler;
		OperationContext context = OperationContextHolder.getContext();
		// Taken from the thread-bound context, so body and path values are added to any inputs
		// already there.
		Map<String,Object> inputs = (Map<String,Object>)context.get("Input");
		//处理RequestBody中的参数
		ServletInputStream inputStream = request.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i;
		while((i=inputStream.read())!=-1){
			baos.write(i);
		}
		if(baos.size()>0){
			//存在Body内容
			Map<String, Object> bodyMap = (Map<String,Object>)JSON.parseObject(baos.toString("UTF-8"), Map.class);
			inputs.putAll(bodyMap);
		}
		// Path variables are merged after the body and win on name clashes: a body {"id":"1"} with
		// path variable id = "7" leaves id as "7".
		inputs.putAll(match.getUriTemplateVariables());
		context.put("Input",inputs);
		boolean success = true;
		
		// Logs the serialized merged input; the entry is kept under __Log and completed by
		// insertLog in finally.
		Log log =  RuntimeLogUtil.getLog("ws", match.getServiceId(),JSON.toJSONString(context.get("Input")), 5);
		context.put("__Log", log);
		logger.debug(new StringBuilder("接收到服务调用请求，服务id[").append(match.getServiceId()).append("]").toString());
		try {
			RuleExecutor executor = match.getExecutor();
			logger.debug(new StringBuilder("输入参数[").append(context.get("Input")).append("]").toString());
			//执行服务方法
			long start = System.nanoTime();
			// A failed validation answers with an exception body before execute runs; the early
			// return still passes through finally, so the failure is logged.
			IStatus initStatus = executor.validate(context);
			if(!initStatus.isOk()) {
				//这里认为请求不合法
				success = false;
				flushResponse(responseFactory.createResponseBodyException(new RuleExecuteException(initStatus.getMessage())),response);
				return null;
			}
			ExecuteResult result = executor.execute(context);
			if(logger.isDebugEnabled()){
				long due = (System.nanoTime()-start)/(1000000);
				logger.debug(new StringBuilder("执行服务耗时：").append(due).append("ms").toString());
			}
			if(result.getStatus().isOk()){
				//返回执行结果
				flushResponse(responseFactory.createResponseBodyJSONObject(readRuleResultData(match.getServiceId(),result.getOutput())),response);
			}else{
				//返回异常信息
				success = false;
				flushResponse(responseFactory.createResponseBodyException(new RuleExecuteException(result.getStatus().getMessage())),response);
			}
		} catch (Exception e) {
			success = false;
			
			logger.debug("服务调用失败",e);
			flushResponse(responseFactory.createResponseBodyException(e),response);
		}finally{
			// Called once per request on every path, with the final success value.
			RuntimeLogUtil.insertLog(success);
		}
		return null;
	}
	/**
	 * Copies status and headers onto the raw response, then writes a non-null body, cast to
	 * String, as UTF-8 bytes and flushes it.
	 */
	@SuppressWarnings("unchecked")
	protected void flushResponse(ResponseEntity<?> responseEntity,HttpServletResponse response) throws IOException{
		ServletServerHttpResponse outputMessage = new ServletServerHttpResponse(response);
		outputMessage.setStatusCode(responseEntity.getStatusCode());
		HttpHeaders entityHeaders = responseEntity.getHeaders();
		if (!entityHeaders.isEmpty()) {
			outputMessage.getHeaders().putAll(entityHeaders);
		}
		Object body = responseEntity.getBody();
		if (body != null) {
			String content = (String)body;
			OutputStream out = outputMessage.getBody();
			out.write(content.getBytes(DEFAULT_CHARSET));
			out.flush();
		}
		else {
			// Opening the body stream without writing still commits the status and headers already
			// set.
			outputMessage.getBody();
		}
	}

	public long getLastModified(HttpServletRequest request, Object handler) {
		return -1;
	}
	/**
	 * 从规则的输出中读取返回数据
	 */
	@SuppressWarnings("unchecked")
	private Object readRuleResultData(String serviceId,Map<String,Object> outputs) throws InvalidResultException{
		// A single entry with a null or empty key is unwrapped, e.g. {"":42} gives 42, while
		// {"total":42} gives the whole map. Several entries return the map unless a key is null or
		// empty, which throws InvalidResultException; an empty map yields null.
		Object data = null;
		if(outputs.size()==1){
			Map.Entry<String, Object> entry = outputs.entrySet().iterator().next();
			if(StringUtils.isEmpty(entry.getKey())){
				data = entry.getValue();
			}else{
				data = outputs;
			}
		}else if(outputs.size()>1){
			if(outputs.keySet().contains(null) || outputs.keySet().contains("")){
				//存在key为null或空的，抛出非法异常
				throw new InvalidResultException(new StringBuilder("服务[").append(serviceId).append("]返回了多个条结果，但是存在Key为空的结果，请调整服务逻辑配置").toString());
			}
			data = outputs;
		}
		return data;
	}
}
