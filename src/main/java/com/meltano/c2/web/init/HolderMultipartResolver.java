/*
 * Passes each multipart operation to the static MultipartResolverHolder.RESOLVER, which is read on
 * every call, so a resolver installed after this object is created is still used.
 */
package com.meltano.c2.web.init;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.MultipartResolver;

/**
 * DispatcherServlet的文件上传解析器，交给MultipartResolverHolder.RESOLVER处理；其未初始化时不解析文件上传请求
 */
public class HolderMultipartResolver implements MultipartResolver {

	@Override
	public boolean isMultipart(HttpServletRequest request) {
		// While no resolver is installed, no request counts as multipart, so Spring's dispatcher
		// does not go on to call resolveMultipart.
		return MultipartResolverHolder.RESOLVER != null && MultipartResolverHolder.RESOLVER.isMultipart(request);
	}

	@Override
	public MultipartHttpServletRequest resolveMultipart(HttpServletRequest request) throws MultipartException {
		return MultipartResolverHolder.RESOLVER.resolveMultipart(request);
	}

	@Override
	public void cleanupMultipart(MultipartHttpServletRequest request) {
		if (MultipartResolverHolder.RESOLVER != null) {
			MultipartResolverHolder.RESOLVER.cleanupMultipart(request);
		}
	}
}
