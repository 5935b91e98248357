/*
 * Offers the same operation-logging entry points as C2Log4jLogger, but over SLF4J and always
 * through the one logger named OP_LOG_NAME. Each call ends in error("", obj) with the OpLogObject
 * as the single argument. Under Logback, that is the exact event shape OpLayout and
 * OpPatternLayout render as an "[OP]" line. Request-based overloads rely on autoFillFIeld; the
 * others rely on autoFillFIeldWithoutReqeust.
 */
package com.meltano.c2.logger;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class C2Slf4jLogger extends  BaseLogger {

    private static final Logger logger = LoggerFactory.getLogger(LoggerConstants.OP_LOG_NAME);

    public static void logOperation(String opType, String objType, String objId, String objName, int opstatus,
                                    long latency, String content, HttpServletRequest httpservletrequest) {
        OpLogObject logobj = buildOpLog(opType, objType, objId, objName, opstatus, latency, content);
        autoFillFIeld(logobj, httpservletrequest);
        logger.error("", logobj);
    }

    public static void logOperation(String opType, String objType, String objId, String objName, int opstatus,
                                    long latency, String content, String method,
                                    String url, String browser, String ip) {

        OpLogObject logobj = buildOpLog(opType, objType, objId, objName, opstatus, latency, content);
        // Method, URL, user agent and IP come from the arguments here instead of a request, and
        // they are set before the fill step.
        logobj.setMethod(method);
        logobj.setUrl(url);
        logobj.setUserAgent(browser);
        logobj.setOpIp(ip);
        autoFillFIeldWithoutReqeust(logobj);
        logger.error("", logobj);
    }

    /**
     * Unlike the Log4j variant, this overload takes no Logger argument; records always go to the
     * OP_LOG_NAME logger.
     */
    public static void logOperation(OpLogObject logObj,HttpServletRequest httpservletrequest) {
        autoFillFIeld(logObj,httpservletrequest);
        logger.error("",logObj);
    }

    public static void logOperation(OpLogObject logObj) {
        autoFillFIeldWithoutReqeust(logObj);
        logger.error("",logObj);
    }
}
