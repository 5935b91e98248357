/*
 * Before a REST resource method runs, reads its Resource annotation. When permID is not blank, the
 * interceptor records that id under __Resource_PermissionId and asks the AuthorizationProvider
 * bean whether the current caller holds it. Any exception from that check is reported as not being
 * logged in, and a false result as lacking permission. Both cases write a failed runtime log entry
 * and throw PermissionDeniedException, which stops the request. Methods without the annotation, or
 * with a blank permID, pass through.
 */
package com.meltano.c2.web.interceptor;

import com.meltano.c2.context.DefaultWebOperationContext;
import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.sysmgr.AuthorizationProvider;
import com.meltano.c2.web.exception.PermissionDeniedException;
import com.meltano.c2.web.rest.annotation.Resource;
import com.meltano.c2.web.util.RuntimeLogUtil;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.jboss.resteasy.springmvc.ResteasyRequestWrapper;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 资源访问权限校验拦截器
 * 
 */
public class ResourceAuthenticationInterceptor extends HandlerInterceptorAdapter {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		// The handler must be a ResteasyRequestWrapper; other handler types fail with a
		// ClassCastException.
		ResteasyRequestWrapper requestWrapper = (ResteasyRequestWrapper) handler;
		Method method = requestWrapper.getInvoker().getMethod();
		Resource permMethodAnno = AnnotationUtils.findAnnotation(method, Resource.class); 
		if (permMethodAnno != null) {
			if(StringUtils.isNotBlank(permMethodAnno.permID())){
				//判断资源是否鉴权，在判断是否登录，否则无法拿到操作员信息
			DefaultWebOperationContext context = (DefaultWebOperationContext) OperationContextHolder.getContext();
			context.put("__Resource_PermissionId", permMethodAnno.permID());
			
			
			AuthorizationProvider authorizationProvider= ApplicationContextManager.getContext().getBean(AuthorizationProvider.class);
			boolean flag;
			try {
				flag = authorizationProvider.isPermitted(permMethodAnno.permID());
			} catch (Exception e) {
				// The failure is logged before throwing so that the rejected call still appears in
				// the runtime log.
				RuntimeLogUtil.insertLog(false);
				throw new PermissionDeniedException("调用[" + request.getRequestURI() + "]请求必须要登陆");
			}
			if (!flag) {
				RuntimeLogUtil.insertLog(false);
				throw new PermissionDeniedException("您没有权限调用[" + request.getRequestURI() + "]请求!");
			}
		 }
		}
		return true;
	}
}
