/*
 * Builds operation log records and fills them from three sources: the HTTP request, the
 * application settings in ConfigManager, and the user returned by the AuthenticationProvider bean.
 * autoFillFIeld copies request data when a request is given and then always calls
 * autoFillFIeldWithoutReqeust. Code with no request can call autoFillFIeldWithoutReqeust directly.
 * Both fill methods change the record in place.
 */
package com.meltano.c2.logger;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeansException;

import com.meltano.c2.config.ConfigManager;
import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.sysmgr.AuthenticationProvider;
import com.meltano.c2.sysmgr.User;

/**
 * Builds operation records and fills the fields that come from the request, the configuration
 * and the current user.
 */
public class BaseLogger {

    public static final String APP_ID_KEY = "c2.app.id";
    public static final String APP_NAME_KEY = "c2.app.name";
    public static final String APP_CODE_KEY = "c2.app.code";
    public static final String APP_TENANT_CODE_KEY = "c2.app.tenantCode";
    public static final String APP_ENV_KEY = "c2.app.env";

    protected static OpLogObject buildOpLog(String opType, String objType, String objId, String objName,
                                            int opstatus, long latency, String content) {
        // Passes the caller's values through OpLogObjectBuilder unchanged; the fill methods set
        // the application and user fields afterwards.
        return new OpLogObjectBuilder().withOpType(opType).withObjType(objType).withObjId(objId)
                .withObjName(objName).withOpstatus(opstatus).withLatency(latency).withContent(content).build();
    }

    /**
     * Takes method, URL, user agent and client IP from the request, then fills the rest.
     */
    protected static void autoFillFIeld(OpLogObject logobj, HttpServletRequest request) {
        if (request != null) {
            logobj.setMethod(request.getMethod());
            // getRequestURI leaves out the query string, so request parameters are not recorded.
            logobj.setUrl(request.getRequestURI());
            logobj.setUserAgent(request.getHeader("User-Agent"));
            // getRemoteAddr is the address of the direct peer, which behind a proxy is the proxy's
            // address.
            logobj.setOpIp(request.getRemoteAddr());
        }
        autoFillFIeldWithoutReqeust(logobj);
    }

    /**
     * App fields from configuration, user fields from the AuthenticationProvider's current subject.
     */
    protected static void autoFillFIeldWithoutReqeust(OpLogObject logobj) {
        ConfigManager config = ConfigManager.getInstance();
        // Each missing configuration key leaves its field null.
        logobj.setAppId(config.getConfig(APP_ID_KEY));
        logobj.setAppName(config.getConfig(APP_NAME_KEY));
        logobj.setAppCode(config.getConfig(APP_CODE_KEY));
        logobj.setTenantCode(config.getConfig(APP_TENANT_CODE_KEY));
        logobj.setAppEnv(config.getConfig(APP_ENV_KEY));
        User user;
        try {
            // getBean by type throws BeansException when there is not exactly one matching bean,
            // and loading the context can throw it too. In that case the user fields stay unset,
            // but the application fields are already filled.
            user = ApplicationContextManager.getContext().getBean(AuthenticationProvider.class).getSubject();
        } catch (BeansException e) {
            return;
        }
        // A null subject leaves the user fields unset.
        if (user != null) {
            logobj.setUserId(user.getId());
            logobj.setUserName(user.getName());
        }
    }
}
