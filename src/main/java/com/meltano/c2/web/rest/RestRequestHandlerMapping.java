/*
 * Spring handler mapping that turns a request into a RestRequestMatch for RestHandlerAdapter.
 * lookupExecutor first asks SerialNumberRegister for a rule registered under the exact path and
 * HTTP method; failing that, it matches the request against the registered rule patterns, gathers
 * URI template variables and derives the rule id from the best pattern. With no id,
 * getHandlerInternal falls back to the default handler. The pattern condition is built on first
 * use and then reused.
 */
package com.meltano.c2.web.rest;

import com.meltano.c2.res.RequestMethod;
import com.meltano.c2.res.Rule;
import com.meltano.c2.res.SerialNumberRegister;
import com.meltano.c2.runtime.manager.RuleExecutorFactory;
import com.meltano.c2.web.rest.condition.C2PatternsRequestCondition;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.servlet.handler.AbstractHandlerMapping;

public class RestRequestHandlerMapping extends AbstractHandlerMapping {
	
    private C2PatternsRequestCondition patternsRequestCondition; 
    
    private C2PatternsRequestCondition getPatternsRequestCondition() {
        if(patternsRequestCondition == null) { 
        	patternsRequestCondition = new C2PatternsRequestCondition(
        			SerialNumberRegister.getRules(), getUrlPathHelper(), getPathMatcher(), true, true);
        }
        return patternsRequestCondition;
    }
	
	@Override
	protected Object getHandlerInternal(HttpServletRequest request)
			throws Exception {
		String lookupPath = getUrlPathHelper().getLookupPathForRequest(request);
		Object handler = lookupExecutor(lookupPath,request);
		if (handler == null) {
			return getDefaultHandler();
		}
		return handler;
	}
	protected RestRequestMatch lookupExecutor(String lookupPath,HttpServletRequest request){
		Map<String, String> uriTemplateVariables = new LinkedHashMap<String, String>();
		Rule bestPatternMatch = null; 
		// Exact lookup keyed by the raw lookup path and request method; an empty result sends the
		// request to pattern matching.
		String resId = SerialNumberRegister.getRuleID(new Rule(lookupPath, new RequestMethod[]{RequestMethod.valueOf(request.getMethod())}));
		if(StringUtils.isEmpty(resId)){
			C2PatternsRequestCondition matchedCondition = this.getPatternsRequestCondition().getMatchingCondition(request);
	        if (matchedCondition != null && !matchedCondition.getPatterns().isEmpty()) {
	        		Set<Rule> matchingPatterns = matchedCondition.getPatterns();
	        		// The set's first pattern is taken as best; variables come from it and from
	        		// every pattern the comparator ranks equal to it, with later patterns
	        		// overwriting same-named variables.
	        		bestPatternMatch = matchingPatterns.iterator().next();
	        		Comparator<String> patternComparator = getPathMatcher().getPatternComparator(lookupPath);     
	        		for(Rule matchingPattern : matchingPatterns){
	        			if(patternComparator.compare(bestPatternMatch.getSn(), matchingPattern.getSn()) == 0){
	        				Map<String, String> vars = getPathMatcher().extractUriTemplateVariables(matchingPattern.getSn(), lookupPath);
			                Map<String, String> decodedVars = getUrlPathHelper().decodePathVariables(request, vars);
			                uriTemplateVariables.putAll(decodedVars);
	        			}
	        		}	
	        		resId = getResIdFromPattern(bestPatternMatch);
	        }
		}
		if(StringUtils.isEmpty(resId)){
			return null;
		}
		// On an exact hit bestPatternMatch stays null and uriTemplateVariables stays empty.
		return new RestRequestMatch(bestPatternMatch,resId,RuleExecutorFactory.getRuleExecutor(resId),uriTemplateVariables);
	}
	/**
	 * 将URL表达式变换成ad中的规则id
	 * @param patternMatch
	 * @return
	 */
	protected static String getResIdFromPattern(Rule patternMatch){
		// Mutates the matched Rule, which lookupExecutor then stores in the RestRequestMatch: a
		// leading slash is dropped, e.g. "/orders/{id}" becomes "orders/{id}", before the registry
		// lookup.
		if(patternMatch.getSn().startsWith("/")){
			patternMatch.setSn(patternMatch.getSn().substring(1));
		}
		String resId = SerialNumberRegister.getRuleID(patternMatch);
		// A suffix or trailing-slash match extended the sn by ".*" or "/": look up the registered sn.
		String sn = patternMatch.getSn();
		// E.g. "orders/{id}.*" retries as "orders/{id}" and "orders/" as "orders"; if neither
		// lookup hits, null is returned.
		if(resId == null && (sn.endsWith(".*") || sn.endsWith("/"))){
			patternMatch.setSn(sn.substring(0, sn.length() - (sn.endsWith(".*") ? 2 : 1)));
			resId = SerialNumberRegister.getRuleID(patternMatch);
		}
		return resId;
	}
}
