/*
 * Extends Spring's DefaultHandlerExceptionResolver with two REST cases: a JAX-RS
 * NotAllowedException becomes a 405 response carrying an Allow header, and a fastjson
 * JSONException becomes a 400 with the exception message. Each handled case returns an empty
 * ModelAndView; every other exception gets null, so later resolvers may handle it. A failure while
 * sending the error is logged as a warning and also yields null.
 */
package com.meltano.c2.web.rest;

import com.alibaba.fastjson.JSONException;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.NotAllowedException;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.DefaultHandlerExceptionResolver;

public class RestHandlerExceptionResolver extends DefaultHandlerExceptionResolver {
	public static void main(String[] args){
	}
    protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
    {
        try{
            if (ex instanceof NotAllowedException)
            {
                NotAllowedException nae = (NotAllowedException)ex;
                // The header is set only for a non-empty set; e.g. {GET, POST} becomes "GET,
                // POST".
                Set<String> allows = nae.getResponse().getAllowedMethods();
                if ((allows != null) && (allows.size() > 0))
                {
                    String[] supportedMethods = allows.toArray(new String[allows.size()]);
                    response.setHeader("Allow", StringUtils.arrayToDelimitedString(supportedMethods, ", "));
                }
                response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED,ex.getMessage());
                // An empty, non-null ModelAndView marks the error response as complete.
                return new ModelAndView();
            }
            if(ex instanceof JSONException){
            	ex.printStackTrace();
                response.sendError(HttpServletResponse.SC_BAD_REQUEST,ex.getMessage());
                return new ModelAndView();
            }
            return null;
        }
        catch (Exception handlerException)
        {
            this.logger.warn("Handling of [" + ex.getClass().getName() + "] resulted in Exception", handlerException);
        }
        return null;
    }
}
