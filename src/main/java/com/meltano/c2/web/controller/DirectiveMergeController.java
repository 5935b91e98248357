/*
 * Combines every directive.js found under ui-root on the classpath into one script, and every
 * directive.html into one page of AngularJS ng-template blocks. When caching is enabled, each
 * result is read from and written to the shared cache under a fixed key. A request whose
 * If-None-Match equals the last ETag sent gets a not-modified response. The resource resolver and
 * both ETags are static, so every request shares them, and the resolver is built from the servlet
 * context of the first request that needs it.
 */
package com.meltano.c2.web.controller;

import com.meltano.c2.cache.CacheFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.support.ServletContextResourcePatternResolver;

@Controller()
@RequestMapping("/ui/dir")
public class DirectiveMergeController{
	private ResponseFactory					factory						= new ResponseFactory();
	
	/**
	 * Created on first use by whichever handler runs first, then reused.
	 */
	private static ResourcePatternResolver	resolver					= null;
	
	private static final String				HEADER_IF_NONE_MATCH		= "If-None-Match";
	/**
	 * The ETag of the most recently built JS response, checked against If-None-Match on the next
	 * request.
	 */
	private static String					cachedJSEtag				= "-1";
	private static String					cachedHTMLEtag				= "-1";											// 用来判断HTML 是否被修改
	
	private static final String				DIR_JS_CACHE_KEY			= "$c2:directives.js";
	private static final String				DIR_HTML_CACHE_KEY			= "$c2:directives.html";
	
	private static final String				PREFIX						= "ui-root/";
	
	@RequestMapping(value = "directives.js", method = RequestMethod.GET)
	public Object doGetJs(HttpServletRequest request){
		if(resolver == null){
			resolver = new ServletContextResourcePatternResolver(request.getSession().getServletContext());
		}
		
		String cachedJs = null;
		// When caching is disabled, the ETag check and the cache read are both skipped, so the
		// script is always rebuilt.
		if(CacheFactory.isCacheEnabled()){
			String requestETag = request.getHeader(HEADER_IF_NONE_MATCH);
			if(StringUtils.equals(cachedJSEtag, requestETag)){
				return factory.createResponseEtagNotModified(cachedJSEtag);
			}
			cachedJs = (String) CacheFactory.getCache().get(DIR_JS_CACHE_KEY);
		}
		
		
		// A cache miss, caching being off, or an empty stored result all lead to scanning the
		// classpath again.
		if(StringUtils.isEmpty(cachedJs)){
			try{
				// classpath*: searches every classpath root, including jars, and ** matches
				// directories at any depth.
				Resource[] resources = resolver.getResources("classpath*:" + PREFIX + "**/directive.js");
				StringBuilder jsBuilder = new StringBuilder();
				for(Resource resource : resources){
					// Files are appended with no separator, in the order the resolver returns
					// them.
					try (InputStream in = resource.getInputStream()) {
						jsBuilder.append(IOUtils.toString(in, "UTF-8"));
					}
				}
				cachedJs = jsBuilder.toString();
				CacheFactory.getCache().put(DIR_JS_CACHE_KEY, cachedJs);
			}catch(IOException e){
				return factory.createResponseBodyException(e);
			}
		}
		ResponseEntity<String> response = factory.createResponseBodyJSWithETag(cachedJs);
		// Saves the ETag the factory assigned, so that a repeat request sending it gets the
		// not-modified response.
		cachedJSEtag = response.getHeaders().getETag();
		return response;
	}
	
	@RequestMapping(value = "directives.html", method = RequestMethod.GET)
	public Object doGetHtml(HttpServletRequest request){
		if(resolver == null){
			resolver = new ServletContextResourcePatternResolver(request.getSession().getServletContext());
		}
		
		String cachedHtml = null;
		
		if(CacheFactory.isCacheEnabled()){
			String requestETag = request.getHeader(HEADER_IF_NONE_MATCH);
			if(StringUtils.equals(cachedHTMLEtag, requestETag)){
				return factory.createResponseEtagNotModified(cachedHTMLEtag);
			}
			cachedHtml = (String) CacheFactory.getCache().get(DIR_HTML_CACHE_KEY);
		}
		
		// Rebuilds under the same conditions as the JS handler.
		if(StringUtils.isEmpty(cachedHtml)){
			try{
				Resource[] resources = resolver.getResources("classpath*:" + PREFIX + "**/directive.html");
				StringBuilder builder = new StringBuilder();
				for(Resource resource : resources){
					// The id comes from the resource path below ui-root. For example,
					// ".../ui-root/form/input/directive.html" gives "form_input".
					String id = getComponentId(resource.getURI().toString(), "directive.html");
					String html;
					try (InputStream in = resource.getInputStream()) {
						html = StringUtils.trim(IOUtils.toString(in, "UTF-8"));
					}
					// Files that are blank after trimming produce no template block.
					if(StringUtils.isNotEmpty(html)){
						// AngularJS registers each block as a template under its id.
						builder.append("<script type=\"text/ng-template\" id=\"").append(id).append("\">\n");
						builder.append(html);
						builder.append("\n</script>\n");
					}
				}
				cachedHtml = builder.toString();
				CacheFactory.getCache().put(DIR_HTML_CACHE_KEY, cachedHtml);
			}catch(IOException e){
				return factory.createResponseBodyException(e);
			}
		}
		ResponseEntity<String> response = factory.createResponseBodyHtmlWithETag(cachedHtml);
		// Kept separate from the JS ETag so the two files are validated independently.
		cachedHTMLEtag = response.getHeaders().getETag();
		return response;
	}
	
	/**
	 * 功能描述：将路径返回成组建名称
	 * @param fullPath
	 * @param subfix
	 * @return
	 */
	private String getComponentId(String fullPath, String subfix){
		// Removes the suffix and the slash before it: 14 characters plus 1. lastIndexOf picks the
		// last "ui-root/" in the path, and slashes become underscores.
		return fullPath.substring(fullPath.lastIndexOf(PREFIX) + PREFIX.length(), fullPath.length() - subfix.length() - 1).replaceAll("/", "_");
	}
}
