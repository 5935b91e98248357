/*
 * Handles a RestException thrown during Spring MVC processing by asking RestExceptionMapper for a
 * JAX-RS Response, then writing its status and its entity as UTF-8 JSON directly to the servlet
 * response.
 */
package com.meltano.c2.web.rest;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.web.exception.RestException;
import com.meltano.c2.web.exception.RestExceptionMapper;

/**
 * 将Spring MVC处理过程中（如Rest资源的拦截器中）抛出的RestException交给RestExceptionMapper，以其状态码和Error JSON响应
 */
public class RestExceptionResolver implements HandlerExceptionResolver {

	private final RestExceptionMapper mapper = new RestExceptionMapper();

	@Override
	public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse httpResponse, Object handler,
			Exception ex) {
		if (!(ex instanceof RestException)) {
			// Returning null lets later resolvers in the chain handle other exceptions.
			return null;
		}
		Response response = mapper.toResponse((RestException) ex);
		httpResponse.setStatus(response.getStatus());
		httpResponse.setContentType("application/json;charset=UTF-8");
		try {
			httpResponse.getWriter().write(JSON.toJSONString(response.getEntity()));
		} catch (IOException e) {
			return null;
		}
		// An empty ModelAndView tells Spring the exception is handled and no view needs rendering.
		return new ModelAndView();
	}
}
