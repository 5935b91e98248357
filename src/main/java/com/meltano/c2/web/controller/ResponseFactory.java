/*
 * Builds the Spring ResponseEntity objects that the web controllers return, and the model for the
 * "forward" view. Bodies are JSON, JavaScript or HTML with UTF-8 content types, some with an ETag
 * that is the MD5 of the body, and there are status-only 304, 401 and 403 replies. Errors go back
 * as status 200 with a "{}" body, and the message travels in URL-encoded headers. For forms,
 * createResponseBodyForm combines three things: the static FormEtagCache map, the CacheFactory
 * cache of rendered HTML under the same cacheKey, and rendering by the UIEngine bean through
 * generateForm.
 */
package com.meltano.c2.web.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.meltano.c2.cache.CacheFactory;
import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.ui.UIEngine;
import com.meltano.c2.web.exception.ExceptionManager;
import com.meltano.c2.web.exception.ResourceNotFoundException;
import com.meltano.platform.mvc.form.model.Form;
import com.meltano.platform.mvc.form.model.FormType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.DigestUtils;
import org.springframework.web.servlet.ModelAndView;

/**
 * 服务处理结果响应工厂
 */
public class ResponseFactory {
	private static final Logger LOGGER = LoggerFactory.getLogger(ResponseFactory.class);
	
	/**
	 * Static, so all instances share it; it maps a form cacheKey to the ETag last sent for that
	 * form's HTML. It is written only while caching is enabled, and nothing here removes entries.
	 */
	private static Map<String, String> FormEtagCache = new ConcurrentHashMap<String, String>();
	
	/**
	 * Produces a quoted strong ETag: a quote, the digit 0, the 32 lowercase hex digits of the MD5
	 * of the bytes, then a closing quote, so always 35 characters.
	 */
	protected static String generateETagHeaderValue(byte[] bytes) {
		// " + 0 + md5十六进制串 + "
		StringBuilder builder = new StringBuilder("\"0");
		DigestUtils.appendMd5DigestAsHex(bytes, builder);
		builder.append('"');
		return builder.toString();
	}
	
	/**
	 * 生成请求响应对象
	 * @param executeResult
	 * @return
	 */
	@Deprecated
	public ResponseEntity<String> createResponseBody(ExecuteResult executeResult) {
		// Serializes the whole ExecuteResult, including its status, with fastjson's default
		// features, so repeated references may appear as "$ref" entries.
		String resultJson = JSON.toJSONString(executeResult);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("application", "json", Charset.forName("UTF-8")));
		return new ResponseEntity(resultJson, headers, HttpStatus.OK);
	}
	
	/**
	 * Status stays 200 and the body is an empty JSON object, so clients must read the
	 * "isShowMessage", "message" and "type" headers to detect the error.
	 */
	public ResponseEntity<String> createResponseBodyException(Exception e) {
		HttpHeaders headers = createMessageHeader(ExceptionManager.getMessage(e), MessageType.ERROR);
		return new ResponseEntity("{}", headers, HttpStatus.OK);
	}
	
	/**
	 * When the message is null or blank, only the content type is set and no message headers are
	 * added.
	 */
	private static HttpHeaders createMessageHeader(String message, MessageType messageType) {
		// 将异常的提示信息通过response的消息头返回给页面提示
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("application", "json", Charset.forName("UTF-8")));
		if (message != null && !message.trim().equals("")) {
			try {
				// The text is URL-encoded because header values cannot carry raw non-ASCII text;
				// UTF-8 is always available, so the raw-text fallback below is not expected to
				// run.
				headers.set("message", URLEncoder.encode(message, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				headers.set("message", message);
			}
			headers.set("isShowMessage", "true");
			// Locale.US keeps the lowercasing independent of the default locale; for example
			// MessageType.ERROR becomes "error".
			headers.set("type", messageType.name().toLowerCase(Locale.US));
		}
        return headers;
	}
	
	/**
	 * 根据Form返回对应的ResponseEntity对象
	 * @param cacheKey 
	 * 			缓存Key
	 * 
	 * @param form
	 * 
	 * @param requestETag
	 * 
	 * @return
	 */
	public ResponseEntity<String> createResponseBodyForm(String cacheKey, Form form, String requestETag) {
		// Form类型为NONE时，不返回Form内容给前台
		if (FormType.NONE.equals(form.getType())) {
			// NONE forms are rejected before any ETag or cache lookup.
			return createResponseBodyException(new ResourceNotFoundException("Form类型为NONE，不应该被显示"));
		}
		
		// The containsKey test matters because get returns null for an absent key, and
		// StringUtils.equals(null, null) is true, so a request without an ETag would otherwise get
		// a 304 for a form never sent.
		if (CacheFactory.isCacheEnabled() && FormEtagCache.containsKey(cacheKey) && StringUtils.equals(requestETag, FormEtagCache.get(cacheKey))) {
			// ETag一致，返回code=304的Response给浏览器
			return createResponseEtagNotModified(requestETag);
		} else {
			// A REF form is swapped for the form loaded through ResourceManager, using its url as
			// the resource id; the HTML is still cached under the caller's cacheKey.
			if (FormType.REF.equals(form.getType())) {
				String refForm = form.getUrl();
				// 通过资源管理器获取引用的实际Form对象
				form = ResourceManager.getInstance().getContent(refForm, Form.class);
				
				if(form == null){
					return createResponseBodyException(new ResourceNotFoundException("引用的Form["+refForm+"]不存在"));
				}
			}
			
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(new MediaType("text", "html", Charset.forName("UTF-8")));
			
			if (StringUtils.isNotEmpty(form.getName())) {
				try {
					// The Form-Title header comes from the resolved form's name and is URL-encoded
					// for the same reason as the message header; if encoding fails, the header is
					// left out.
					headers.set("Form-Title", URLEncoder.encode(form.getName(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// ignore exception
				}
			}
			
			//获取Form对应的HTML
			String html = null;
			
			try {
				if (CacheFactory.isCacheEnabled()) {
					html = (String)CacheFactory.getCache().get(cacheKey);
					// A missing or empty cached value both count as a miss, so an empty rendering
					// is regenerated on every request.
					if (StringUtils.isEmpty(html)) {
						// Cache中不存在Form的HTML，重新生成
						html = generateForm(cacheKey, form);
						CacheFactory.getCache().put(cacheKey, html);
					}
				} else {
					html = generateForm(cacheKey, form);
				}
			} catch (Exception e) {
				// Rendering or cache failures become the 200-with-headers error response, and no
				// ETag is stored.
				return createResponseBodyException(e);
			}
			
			// 返回HTML内容和一个ETag给浏览器客户端
			if (CacheFactory.isCacheEnabled()) {
				// The ETag is recomputed from the HTML on each full response and overwrites the
				// map entry, so the next request that sends this tag for the same key gets a 304.
				String etag = generateETagHeaderValue(html.getBytes());
				FormEtagCache.put(cacheKey, etag);
				headers.setETag(etag);
			}

			return new ResponseEntity(html, headers, HttpStatus.OK);
		}
	}
	
	public ResponseEntity<String> createResponseBodyJSONObject(Object data) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("application", "json", Charset.forName("UTF-8")));
		
		long start = System.currentTimeMillis();
		String content = null;
		// A null body becomes an empty string, and a String is sent as is, on the assumption that
		// it is already JSON. Anything else goes through fastjson with circular-reference
		// detection off, so a shared object is written out in full each time instead of as a
		// "$ref" placeholder.
		if (data == null) {
			content = "";
		} else if (data instanceof String) {
			content = (String)data;
		} else {
			content = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
		}
		
		// The timing covers only the serialization above, and it is logged only at debug level for
		// non-null data.
		if (LOGGER.isDebugEnabled() && data != null) {
			long due = System.currentTimeMillis() - start;
			LOGGER.debug("将" + data.getClass() + "类型的对象转成json完成，耗时:" + due + "ms，\nJSON：" + content);
		}
		
		return new ResponseEntity(content, headers, HttpStatus.OK);
	}
	
	public ResponseEntity<String> createResponseBodyJSONObjectWithETag(String JSONContent) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("application", "json", Charset.forName("UTF-8")));
		// The ETag is only attached; this method never compares it with the request, so the status
		// is always 200.
		headers.setETag(generateETagHeaderValue(JSONContent.getBytes()));
		
		return new ResponseEntity(JSONContent, headers, HttpStatus.OK);
	}
	
	/**
	 * 响应JSON对象，并且设置响应不进行缓存
	 * @param data
	 * @return
	 */
	public ResponseEntity<String> createResponseBodyJSONObjectWithNoCache(Object data) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("application", "json", Charset.forName("UTF-8")));
		
		// These headers stop browsers and proxies from storing the response; Expires 0 is written
		// as the epoch date, so the response is already expired.
		headers.setCacheControl("private, no-store, no-cache, must-revalidate");
        headers.setPragma("no-cache");
        headers.setExpires(0);
        
        long start = System.currentTimeMillis();
		String content = null;
		if (data == null) {
			content = "";
		} else if (data instanceof String) {
			content = (String)data;
		} else {
			content = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
		}
		
		if (LOGGER.isDebugEnabled() && data != null) {
			long due = System.currentTimeMillis() - start;
			LOGGER.debug("将" + data.getClass() + "类型的对象转成json完成，耗时:" + due + "ms，\nJSON：" + content);
		}
		
        return new ResponseEntity(content, headers, HttpStatus.OK);
	}
	
	public ResponseEntity<String> createResponseBodyJS(String JScontent) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("application", "x-javascript", Charset.forName("UTF-8")));
		
		return new ResponseEntity(JScontent, headers, HttpStatus.OK);
	}
	
	public ResponseEntity<String> createResponseBodyJSWithETag(String JSContent) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("application", "x-javascript", Charset.forName("UTF-8")));
		headers.setETag(generateETagHeaderValue(JSContent.getBytes()));
		
		return new ResponseEntity(JSContent, headers, HttpStatus.OK);
	}
	
	public ResponseEntity<String> createResponseEtagNotModified(String eTag) {
		HttpHeaders headers = new HttpHeaders();
		headers.setETag(eTag);
		
		// A 304 carries no body, only the ETag, so the client reuses its stored copy.
		return new ResponseEntity(headers, HttpStatus.NOT_MODIFIED);
	}
	
	public ResponseEntity<String> createResponseBodyHtml(String html) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("text", "html", Charset.forName("UTF-8")));
		return new ResponseEntity(html, headers, HttpStatus.OK);
	}
	
	public ResponseEntity<String> createResponseBodyHtmlWithETag(String html) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("text", "html", Charset.forName("UTF-8")));
		headers.setETag(generateETagHeaderValue(html.getBytes()));
		
		return new ResponseEntity(html, headers, HttpStatus.OK);
	}
	
	public ResponseEntity<String> createResponseUnauthorized(String loginPageUrl) {
		HttpHeaders headers = new HttpHeaders();
		// A 401 with no body; the login page address goes in the custom "loginurl" header.
		headers.set("loginurl", loginPageUrl);
		return new ResponseEntity<String>(headers, HttpStatus.UNAUTHORIZED);
	}
	
	public ResponseEntity<String> createResponseForbidden() {
		return new ResponseEntity(HttpStatus.FORBIDDEN);
	}
	
	private String generateForm(String cacheKey, Form form) throws Exception {
		long start = System.currentTimeMillis();
		// The UIEngine bean comes from the application context on every call; the null check turns
		// a missing engine into a ResourceNotFoundException, which createResponseBodyForm converts
		// into an error response.
		UIEngine uiEngine = ApplicationContextManager.getContext().getBean(UIEngine.class);
		if (uiEngine == null) {
			throw new ResourceNotFoundException("没有找到UI引擎，无法渲染表单文件");
		}
		String html = uiEngine.generate(form);
		
		if (LOGGER.isDebugEnabled()) {
			long due = System.currentTimeMillis() - start;
				LOGGER.debug("Form[" + cacheKey + "]生成HTML成功，耗时:" + due + "ms\nHTML：" + html);
		}
		
		return html;
	}

	/**
	 * 创建转发的ModelAndView对象
	 * 
	 * @param url
	 * @param title
	 * @param params
	 * @return
	 */
	public ModelAndView forward(String url, String title, Map<String, Object> params) {
		// The "forward" view receives three strings: title (empty when null or empty), url, and
		// paramsJson, which is the params map as JSON, or "{}" when params is null.
		Map<String, String> model = new HashMap<String, String>();
		
		if (StringUtils.isEmpty(title)) {
			title = "";
		}
		model.put("title", title);
		model.put("url", url);
		
		if (params == null) {
			params = new HashMap();
		}
		
		String jsonStr = JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect);
		model.put("paramsJson", jsonStr);
		
		return new ModelAndView("forward", model);
	}
}
