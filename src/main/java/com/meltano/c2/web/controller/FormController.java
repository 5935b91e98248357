/*
 * Serves form and entity-operation UI definitions over GET. A request under /f/ is cut to the part
 * after "/f/". That part is resolved to a form ID, first by exact serial number and then by
 * Ant-style pattern matching against all registered serial numbers. The form is then loaded from
 * ResourceManager, checked against the authorization provider, and returned either as the form
 * body or as a forward to a blank page shell. Requests to /ef/{sn}/{op} resolve an entity and one
 * of its events instead and return that event's UI. A NullPointerException from
 * SerialNumberRegister while the license is not authorized becomes a redirect to the license error
 * page.
 */
package com.meltano.c2.web.controller;

import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.license.License;
import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.res.SerialNumberRegister;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.util.ModelUtil;
import com.meltano.c2.sysmgr.AuthorizationProvider;
import com.meltano.c2.sysmgr.exception.AuthenticationException;
import com.meltano.c2.web.Constants;
import com.meltano.c2.web.exception.InvalidLicenseException;
import com.meltano.c2.web.exception.InvalidRESTRequestException;
import com.meltano.c2.web.exception.RequiredPropertyNotFoundException;
import com.meltano.platform.mvc.docket.Event;
import com.meltano.platform.mvc.entity.Entity;
import com.meltano.platform.mvc.form.model.Form;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.view.RedirectView;
import org.springframework.web.util.UrlPathHelper;

/**
 * HTTP REST API /f/、/ef/开头的请求处理类。
 */
@Controller
public class FormController {
	private static final Logger logger = LoggerFactory.getLogger(FormController.class); 
	private static final String HEADER_IF_NONE_MATCH = "If-None-Match";
	/**
	 * Built lazily from the form serial numbers as they stand on first use; numbers registered
	 * later are not part of it.
	 */
	private PatternsRequestCondition patternsRequestCondition;
	private UrlPathHelper urlPathHelper;
	private PathMatcher pathMatcher;
	private ResponseFactory responseFactory = new ResponseFactory();
	
	protected PatternsRequestCondition getPatternsRequestCondition() {
		if(patternsRequestCondition == null)
			patternsRequestCondition = new PatternsRequestCondition(SerialNumberRegister.getFormSns().toArray(new String[SerialNumberRegister.getFormSns().size()]), getUrlPathHelper(), getPathMatcher(), true, true);
		return patternsRequestCondition;
	}
	
	protected UrlPathHelper getUrlPathHelper() {
		if (this.urlPathHelper == null) {
			this.urlPathHelper = new UrlPathHelper();
		}
		return this.urlPathHelper;
	}

	protected PathMatcher getPathMatcher() {
		if (this.pathMatcher == null) {
			this.pathMatcher = new AntPathMatcher();
		}
		return this.pathMatcher;
	}
	
	
	/**
	 * Keeps everything after the first "/f/", e.g. "/f/order/42" gives "order/42"; a path of
	 * exactly "/f/" gives an empty string, which both /f/ handlers reject.
	 */
	private String getLookupPath(String uri) {
		int index = uri.indexOf("/f/");
		return uri.substring(index + 3);
	}
	
	/**
	 * Returns null when neither an exact nor a pattern match yields a form ID; on an exact match
	 * the pattern is null and the variable map is empty.
	 */
	protected PathMatchResult lookupForm(String lookupPath, HttpServletRequest request) throws InvalidLicenseException {
		Map<String, String> pathVariables = new LinkedHashMap<>();
		String bestPatternMatch = null;
		String resId;
		try {
			resId = SerialNumberRegister.getFormID(lookupPath);
		}catch(java.lang.NullPointerException e) {
			if(!License.isAuthorized())
				throw new InvalidLicenseException();
			throw e;
		}
		if(StringUtils.isEmpty(resId)) {
			// The condition prefixes each sn with "/", so the patterns are matched against "/" + lookupPath.
			String patternPath = "/" + lookupPath;
			// Spring returns the matching patterns sorted most specific first, so the first entry
			// is the best match.
			List<String> matchingPatterns = getPatternsRequestCondition().getMatchingPatterns(patternPath);
			if(!matchingPatterns.isEmpty()) {
				bestPatternMatch = matchingPatterns.get(0);
				Comparator<String> patternComparator = getPathMatcher().getPatternComparator(patternPath);
				// Variables are merged from every pattern that ties with the best one, and later
				// ties overwrite equal names; for sn "order/{id}" and lookup path "order/42" the
				// map becomes {id=42}.
				for (String matchingPattern : matchingPatterns) {
					if (patternComparator.compare(bestPatternMatch, matchingPattern) == 0) {
						Map<String, String> vars = getPathMatcher().extractUriTemplateVariables(matchingPattern, patternPath);
						Map<String, String> decodedVars = getUrlPathHelper().decodePathVariables(request, vars);
						pathVariables.putAll(decodedVars);
					}
				}
				// Dropping the first character turns the matched pattern back into the registered
				// serial number, e.g. "/order/{id}" gives "order/{id}".
				resId = SerialNumberRegister.getFormID(bestPatternMatch.substring(1));
			}
		}
		if(StringUtils.isEmpty(resId))
			return null;
		return new PathMatchResult(bestPatternMatch, resId, pathVariables);
	}
	
	/**
	 * Spring prefers this mapping over doGetCompleteForm for the same path when the
	 * Show-In-UI-View header is true, because of the extra header condition. It returns the form
	 * content itself and passes the client's If-None-Match value on.
	 */
	@RequestMapping(value = "/f/**", method = RequestMethod.GET, headers = "Show-In-UI-View=true")
	public Object doGetForm(HttpServletRequest request, HttpServletResponse response) {
		String lookupPath = getLookupPath(getUrlPathHelper().getLookupPathForRequest(request));
		if(StringUtils.isEmpty(lookupPath))
				return responseFactory.createResponseBodyException(new RequiredPropertyNotFoundException("Form编号不能为空"));
		try {
			PathMatchResult matched = lookupForm(lookupPath, request);
			if(matched == null)
				return responseFactory.createResponseBodyException(new RuleExecuteException("找不到编号为[" + lookupPath + "]的页面").setErrorNum(Constants.EN_FORM_NOT_EXIST));
			if(logger.isDebugEnabled())
				logger.debug(new StringBuilder("请求页面[").append(matched.getFormId()).append("]").toString());
			Form formModel = ResourceManager.getInstance().getContent(matched.getFormId(), Form.class);
			// The form's resource ID drives the check; an empty one means the form is
			// unrestricted.
			PermssionResult checkResult = checkPermssion(formModel.getRes());
			if(!checkResult.isPermitted()) {
				// Marking the refusal uncacheable keeps browsers and proxies from storing it for
				// later requests.
				response.setHeader("Cache-Control", "private,no-store, no-cache, must-revalidate");
				response.setHeader("Pragma", "no-cache");
				return "forward:/unauthorized.html";
			}else
				return responseFactory.createResponseBodyForm(matched.getFormId(), formModel, request.getHeader(HEADER_IF_NONE_MATCH));
		}catch(InvalidLicenseException e) {
			// RedirectView appends the model attribute licFailMsg to the redirect URL as a query
			// parameter.
			return new ModelAndView(new RedirectView("/license-error.jsp"), "licFailMsg", License.getLicAuthorFailMsg());
		}
	}
	
	/**
	 * Handles plain navigation to /f/ paths. After the same lookup and permission check, it
	 * forwards to blank.jsp with the form name as title and a relative URL such as "f/order/42".
	 */
	@RequestMapping(value = {"/f/**"}, method = { RequestMethod.GET })
	public Object doGetCompleteForm(HttpServletRequest request, HttpServletResponse response) {
		String lookupPath = getLookupPath(getUrlPathHelper().getLookupPathForRequest(request));
		if(StringUtils.isEmpty(lookupPath))
				return responseFactory.createResponseBodyException(new RequiredPropertyNotFoundException("Form ID不能为空"));
		try {
			PathMatchResult matched = lookupForm(lookupPath, request);
			if(matched == null)
				return responseFactory.createResponseBodyException(new RuleExecuteException("找不到编号为[" + lookupPath + "]的页面").setErrorNum(Constants.EN_FORM_NOT_EXIST));
			String formId = matched.getFormId();
			if(logger.isDebugEnabled())
				logger.debug(new StringBuilder("请求页面[").append(formId).append("]").toString());
			Form formModel = ResourceManager.getInstance().getContent(formId, Form.class);
			PermssionResult checkResult = checkPermssion(formModel.getRes());
			if(!checkResult.isPermitted()) {
				response.setHeader("Cache-Control", "private,no-store, no-cache, must-revalidate");
				response.setHeader("Pragma", "no-cache");
				return "forward:/unauthorized.html";
			}else {
				Map<String,String> model = new HashMap<>();
				model.put("title", formModel.getName());
				model.put("url", new StringBuilder("f/").append(lookupPath).toString());
				return new ModelAndView("forward:/views/blank.jsp", model);
			}
		}catch(InvalidLicenseException e) {
			return new ModelAndView(new RedirectView("/license-error.jsp"), "licFailMsg", License.getLicAuthorFailMsg());
		}
	}
	
	/**
	 * Checks run in order: sn and op present, sn mapped to an entity ID, entity content loaded,
	 * event named by op found, then permission on the event's resource ID. Each failure returns an
	 * error body with its own error number.
	 */
	@RequestMapping(value = "/ef/{sn}/{op}", method = RequestMethod.GET)
	public Object doGet(@PathVariable String sn, @PathVariable String op, HttpServletRequest request, HttpServletResponse response) {
		logger.debug("接收到实体操作页面GET请求，实体编号[{}]，操作id[{}]", sn, op);
		String entity = null;
		Entity content;
		Event event;
		StringBuilder msg;
		if(StringUtils.isEmpty(sn))
			return responseFactory.createResponseBodyException(new InvalidRESTRequestException("实体id不能为空").setErrorNum(Constants.EN_ENTITY_ID_IS_EMPTY));
		if(StringUtils.isEmpty(op))
			return responseFactory.createResponseBodyException(new InvalidRESTRequestException("操作id不能为空").setErrorNum(Constants.EN_ENTITY_OP_ID_IS_EMPTY));
		try {
			// No lookupForm call here, so the license case returns the redirect directly instead
			// of throwing InvalidLicenseException.
			entity = SerialNumberRegister.getEntityID(sn);
		}catch(java.lang.NullPointerException e) {
			if(!License.isAuthorized())
				return new ModelAndView(new RedirectView("/license-error.jsp"), "licFailMsg", License.getLicAuthorFailMsg());
			else
				throw e;
		}
		if(StringUtils.isEmpty(entity)) {
			msg = new StringBuilder();
			msg.append("不存在编号为[").append(sn).append("]的实体");
			return responseFactory.createResponseBodyException(new InvalidRESTRequestException(msg.toString()).setErrorNum(Constants.EN_ENTITY_ID_IS_EMPTY));
		}
		content = ResourceManager.getInstance().getContent(entity, Entity.class);
		if(content == null) {
			msg = new StringBuilder();
			msg.append("编号为[").append(sn).append("]的实体[").append(entity).append("]模型内容错误或不存在!");
			return responseFactory.createResponseBodyException(new InvalidRESTRequestException(msg.toString()).setErrorNum(Constants.EN_ENTITY_NOT_EXIST));
		}
		event = ModelUtil.getEvent(content, op);
		if(event == null) {
			msg = new StringBuilder();
			msg.append("编号为[").append(sn).append("]的实体[").append(entity).append("]内没有定义[").append(op).append("]方法");
			return responseFactory.createResponseBodyException(new InvalidRESTRequestException(msg.toString()).setErrorNum(Constants.EN_ENTITY_OP_NOT_EXIST));
		}
		PermssionResult checkResult = checkPermssion(event.getRes());
		if(!checkResult.isPermitted()) {
			response.setHeader("Cache-Control", "private,no-store, no-cache, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			return "forward:/unauthorized.html";
		}else {
			// The identifier joins sn and op, e.g. sn "cust" and op "edit" give "ef|cust|op|edit".
			return responseFactory.createResponseBodyForm("ef|"+sn+"|op|"+op, 
					event.getUi(), request.getHeader(HEADER_IF_NONE_MATCH));
		}
	}
	
	/**
	 * An empty resid always counts as permitted. Otherwise the AuthorizationProvider bean is
	 * fetched from the application context on each call. An AuthenticationException yields a
	 * refusal whose response is an error body built from it; a plain denial yields the
	 * unauthorized-page forward.
	 */
	protected PermssionResult checkPermssion(String resid) {
		if(StringUtils.isNotEmpty(resid)) {
			AuthorizationProvider provider = ApplicationContextManager.getContext().getBean("AuthorizationProvider", AuthorizationProvider.class);
			boolean isPermitted = false;
			try {
				isPermitted = provider.isPermitted(resid);
			} catch (AuthenticationException e) {
				return new PermssionResult(false, responseFactory.createResponseBodyException(e));
			}
			if(!isPermitted)
				return new PermssionResult(false, "forward:/unauthorized.html");
		}
		return new PermssionResult(true, null);
	}
}
