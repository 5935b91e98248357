/*
 * Prepares path parameters and an operation log for each REST call, and writes that log when the
 * call completes. preHandle publishes the ServletContext to RESTEasy's context data. It then
 * rebuilds the path template from the class and method Path annotations and matches it against the
 * lookup path, storing the decoded variables under __Input_PathParams. When the method's Resource
 * annotation enables logging, it also stores a Log under __Log, named from the HTTP verbs and that
 * template. afterCompletion writes the log as success or failure, depending on whether an
 * exception arrived. Both hooks expect the handler to be a ResteasyRequestWrapper.
 */
package com.meltano.c2.web.interceptor;

import com.meltano.c2.context.OperationContext;
import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.log.Log;
import com.meltano.c2.res.RequestMethod;
import com.meltano.c2.web.rest.annotation.Resource;
import com.meltano.c2.web.util.RuntimeLogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Path;

import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.springmvc.ResteasyRequestWrapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.util.UrlPathHelper;

/**
 * 资源访问日志记录处理器，解析即发布的资源操作日志信息并记录日志，同时处理操作上下文中的资源日志对象属性
 * 
 */
public class ResourceLoggingInterceptor extends HandlerInterceptorAdapter {
	/**
	 * Used only to report path-parameter extraction failures.
	 */
	private static Logger LOGGER = LoggerFactory.getLogger(ResourceLoggingInterceptor.class);

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		// getSession() creates a session when none exists.
		ResteasyProviderFactory.getContextDataMap().put(ServletContext.class,
				request.getSession().getServletContext());
		OperationContext context = OperationContextHolder.getContext();
		ResteasyRequestWrapper requestWrapper = (ResteasyRequestWrapper) handler;
		Method method = requestWrapper.getInvoker().getMethod();
		// __Input_PathParams传入的是path参数的键值对
		UrlPathHelper urlPathHelper = new UrlPathHelper();
		String lookupPath = urlPathHelper.getLookupPathForRequest(request);
		// The template is shaped to match the lookup path's leading and trailing slashes so that
		// the matcher can line them up.
		String path = getRequestPath(method, lookupPath);
		try {
			AntPathMatcher antPathMatcher = new AntPathMatcher();
			// For example, template /users/{id} against lookup path /users/42 gives {id=42}; a
			// path that does not match throws and falls to the catch below.
			Map<String, String> template = antPathMatcher.extractUriTemplateVariables(path, lookupPath);
			Map<String, String> pathVars = urlPathHelper.decodePathVariables(request, template);
			context.put("__Input_PathParams", pathVars);
		} catch (Exception e) {
			// On failure the request continues, but __Input_PathParams is left unset.
			LOGGER.error("请求【" + request.getRequestURI() + "】解析path参数出错,通过操作上下文无法获取pathparams,异常信息为:" + e.getMessage());
		}
		Resource permMethodAnno = AnnotationUtils.findAnnotation(method, Resource.class);
		if (permMethodAnno != null && permMethodAnno.log()) {
			// The log key combines the verb description and template, e.g. [GET]:/users/{id}, and
			// the log name comes from the annotation's name.
			Log log = RuntimeLogUtil.getLog("rest", getRestMethodDesc(method) + ":" + path,
					permMethodAnno == null ? method.getName() : permMethodAnno.name(), null,
					RuntimeLogUtil.getOperatorType(request));
			context.put("__Log", log);
		}
		return true;
	}

	/**
	 * 获取http请求路径
	 * 
	 * @param method 资源方法
	 * @param lookupPath 请求的查找路径
	 * @return 由类和方法的Path注解拼接的路径模板
	 */
	private String getRequestPath(Method method, String lookupPath) {
		// 方法注解获取
		Path methodPathAnnotation = AnnotationUtils.findAnnotation(method, Path.class);
		// 类注解获取
		Path clazzPathAnnotation = AnnotationUtils.findAnnotation(method.getDeclaringClass(), Path.class);
		// A missing annotation or null value counts as an empty segment.
		String clazzPath = clazzPathAnnotation == null || clazzPathAnnotation.value() == null
				? ""
				: clazzPathAnnotation.value();
		String methodPath = methodPathAnnotation == null || methodPathAnnotation.value() == null
				? ""
				: methodPathAnnotation.value();
		if (clazzPath.endsWith("/")) {
			clazzPath = clazzPath.substring(0, clazzPath.length() - 1);
		}
		if (methodPath.startsWith("/")) {
			methodPath = methodPath.substring(1, methodPath.length());
		}
		// For example, class "/api/" and method "/users/{id}" trim to "/api" and "users/{id}",
		// giving "/api/users/{id}"; with neither annotation the result is "/".
		String path = clazzPath + "/" + methodPath;
		// 按查找路径的首尾斜杠调整路径模板
		if (lookupPath.startsWith("/") && !path.startsWith("/")) {
			path = "/" + path;
		}
		// A trailing slash on the lookup path adds one to the template unless it ends in a
		// wildcard. Otherwise a trailing slash is removed, so a bare "/" template becomes "".
		if (lookupPath.endsWith("/")) {
			if (!path.endsWith("/") && !path.endsWith("*")) {
				path = path + "/";
			}
		} else if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		// Without a handler there is no method to inspect, so nothing is logged.
		if (handler == null) {
			return;
		}
		ResteasyRequestWrapper requestWrapper = (ResteasyRequestWrapper) handler;
		Method method = requestWrapper.getInvoker().getMethod();
		Resource permMethodAnno = AnnotationUtils.findAnnotation(method, Resource.class);
		if (permMethodAnno != null && permMethodAnno.log()) {
			// The log is marked successful only when no exception was passed to this hook.
			if (ex == null) {
				RuntimeLogUtil.insertLog(true);
			} else {
				RuntimeLogUtil.insertLog(false);
			}
		}

	}

	/**
	 * Builds a verb list such as [GET|POST] from the method's annotations.
	 */
	private String getRestMethodDesc(Method method) {
		StringBuilder methodStr = new StringBuilder();
		List<RequestMethod> methods = new ArrayList<RequestMethod>();
		for (Annotation anno : method.getAnnotations()) {
			// Matches annotations by simple name alone, so any annotation whose simple name
			// appears in RequestMethod.VALUES counts.
			if (RequestMethod.VALUES.contains(anno.annotationType().getSimpleName())) {
				methods.add(RequestMethod.valueOf(anno.annotationType().getSimpleName()));
			}
		}
		// Sorting by compareTo makes the text independent of the order in which getAnnotations
		// returns the annotations.
		Collections.sort(methods, new Comparator<RequestMethod>() {
			@Override
			public int compare(RequestMethod m0, RequestMethod m1) {
				return m0.compareTo(m1);
			}
		});
		for (RequestMethod requestMethod : methods) {
			// The first verb opens the bracket and later ones are joined with "|".
			if (methodStr.length() == 0) {
				methodStr.append("[" + requestMethod.name());
			} else {
				methodStr.append("|" + requestMethod.name());
			}
		}
		methodStr.append("]");
		return methodStr.toString();
	}
}
