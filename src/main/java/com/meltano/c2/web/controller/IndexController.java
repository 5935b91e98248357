/*
 * Answers context queries: the root forwards to index.html, /ctx returns the context path without
 * caching, and /ctx/backends returns the configured backend base URLs as JSON with an ETag. The
 * backend map and its ETag are computed once and kept in shared state guarded by the synchronized
 * handler. A request carrying the current ETag gets a not-modified reply.
 */
package com.meltano.c2.web.controller;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.web.util.BaseUrls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 服务上下文相关的HTTP请求处理类。
 */
@Controller
public class IndexController {
	private static final String HEADER_IF_NONE_MATCH = "If-None-Match";
	/**
	 * Holds the ETag of the last backends response; starting at "-1" means a request without
	 * If-None-Match does not match.
	 */
	private static String  cachedBaseUrlEtag = "-1";
	@RequestMapping(value = "/", method = {RequestMethod.GET} )
	public String index() {
		return "forward:/index.html";
	}
	
	private ResponseFactory responseFactory = new ResponseFactory();
	private Map<String, String> backends;
	@RequestMapping(value = "/ctx", method = RequestMethod.GET)
	public Object ctx(HttpServletRequest request) {
		return this.responseFactory.createResponseBodyJSONObjectWithNoCache(request.getContextPath());
	}
	
	@RequestMapping(value = "/ctx/backends", method = RequestMethod.GET)
	public synchronized Object getApplicationBaseUrl(HttpServletRequest request) {
		String requestETag = request.getHeader(HEADER_IF_NONE_MATCH);
		String scheme = request.getScheme();
		if(StringUtils.equals(cachedBaseUrlEtag, requestETag))
			return new ResponseFactory().createResponseEtagNotModified(cachedBaseUrlEtag);
		if(backends == null) {
			backends = new HashMap<>();
			Map<String, String> baseUrls = BaseUrls.getBases();
			Iterator<Map.Entry<String, String>> iter = baseUrls.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String url = entry.getValue();
				if(!(StringUtils.startsWith(url, "http://") || StringUtils.startsWith(url, "https://"))) {
					if(StringUtils.startsWith(url, "/"))
						backends.put(entry.getKey(), url);
					else
						backends.put(entry.getKey(), new StringBuilder(String.valueOf(scheme)).append("://").append(url).toString());
				}else
					backends.put(entry.getKey(), url);				
			}
		}
		ResponseEntity<String> response = new ResponseFactory().createResponseBodyJSONObjectWithETag(JSON.toJSONString(backends));
		// Recording the new ETag lets the next request sending it return early above.
		cachedBaseUrlEtag = response.getHeaders().getETag();
		return response;
	}
}
