/*
 * Static entry points that build or accept an OpLogObject, complete it through BaseLogger's fill
 * helpers, and log it through Log4j at ERROR level. The message is empty and the object is the
 * only parameter. Overloads that take an HttpServletRequest fill fields from the request. The
 * others set method, URL, user agent and IP from arguments, or take them as already set on the
 * object.
 */
package com.meltano.c2.logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class C2Log4jLogger extends BaseLogger{

    /**
     * The logger is named by OP_LOG_NAME, so configuring that name controls where the first two
     * overloads write.
     */
    private static final Logger logger = LogManager.getLogger(LoggerConstants.OP_LOG_NAME);

    public static void logOperation(String opType, String objType, String objId, String objName, int opstatus,
                                    long latency, String content, HttpServletRequest httpservletrequest) {
        OpLogObject logobj = buildOpLog(opType, objType, objId, objName, opstatus, latency, content);
        // Filling happens after buildOpLog, so it works on the status, latency and content already
        // set.
        autoFillFIeld(logobj, httpservletrequest);
        logger.error("", logobj);
    }

    public static void logOperation(String opType, String objType, String objId, String objName, int opstatus,
                                    long latency, String content, String method,
                                    String url, String browser, String ip) {
        OpLogObject logobj = buildOpLog(opType, objType, objId, objName, opstatus, latency, content);
        // These four values are set before autoFillFIeldWithoutReqeust runs, because no request is
        // available to supply them.
        logobj.setMethod(method);
        logobj.setUrl(url);
        logobj.setUserAgent(browser);
        logobj.setOpIp(ip);
        autoFillFIeldWithoutReqeust(logobj);
        logger.error("", logobj);
    }

    /**
     * The Logger parameter shadows the static field, so these two overloads write to the caller's
     * logger rather than to OP_LOG_NAME.
     */
    public static void logOperation(Logger logger,OpLogObject logObj,HttpServletRequest httpservletrequest) {
        autoFillFIeld(logObj,httpservletrequest);
        logger.error("",logObj);
    }

    public static void logOperation(Logger logger,OpLogObject logObj) {
        autoFillFIeldWithoutReqeust(logObj);
        logger.error("",logObj);
    }
}
