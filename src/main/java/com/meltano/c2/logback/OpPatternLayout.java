package com.meltano.c2.logback;

import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.CoreConstants;

import com.meltano.c2.logger.OpLogObject;
import ch.qos.logback.core.util.CachingDateFormatter;

public class OpPatternLayout extends PatternLayout{

    /**
     * The pattern yields year/month/day plus time to the millisecond; the single instance is
     * reused for every event this layout formats.
     */
    final CachingDateFormatter cachingDateFormatter = new CachingDateFormatter("yyyy/MM/dd HH:mm:ss.SSS");


    @Override
    public String doLayout(ILoggingEvent event) {
        // The argument array is null or empty for a call without parameters; both cases fail the
        // test and go to the pattern.
        Object[] args = event.getArgumentArray();
        if(args != null && args.length == 1 && args[0] instanceof OpLogObject) {
            OpLogObject obj = (OpLogObject)args[0];
            // 128 is only the starting buffer size; longer records simply grow it.
            StringBuffer sb = new StringBuffer(128);
            //[OP] time opStatus appId appName appCode tenantCode appEnv userId userName ip
            //opType objType objId objName method url UA latency remark [content]
            sb.append("[OP] ");
            sb.append(cachingDateFormatter.format(event.getTimeStamp()));
            sb.append(" ").append(obj.getOpstatus());
            // Every nullable column uses the same branch: a space followed by either the value or
            // a placeholder. A missing value therefore never removes a column.
            if(obj.getAppId()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getAppId());
            }
            if(obj.getAppName()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getAppName());
            }
            if(obj.getAppCode()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getAppCode());
            }
            if(obj.getTenantCode()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getTenantCode());
            }
            if(obj.getAppEnv()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getAppEnv());
            }
            if(obj.getUserId()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getUserId());
            }
            if(obj.getUserName()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getUserName());
            }
            if(obj.getOpIp()==null) {
                sb.append(" 0.0.0.0");
            } else {
                sb.append(" ").append(obj.getOpIp());
            }
            if(obj.getOpType()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getOpType());
            }
            if(obj.getObjType()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getObjType());
            }
            if(obj.getObjId()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getObjId());
            }
            if(obj.getObjName()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getObjName());
            }
            if(obj.getMethod()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getMethod());
            }
            // The URL column falls back to /unknown.
            if(obj.getUrl()==null) {
                sb.append(" /unknown");
            } else {
                sb.append(" ").append(obj.getUrl());
            }
            if(obj.getUserAgent()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getUserAgent());
            }
            // Latency is appended directly, with no placeholder case.
            sb.append(" ").append(obj.getLatency());
            if(obj.getRemark()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getRemark());
            }
            // A null content adds nothing at all, so the last column exists only when content is
            // set.
            if(obj.getContent()!=null) {
                sb.append(" ").append(obj.getContent());
            }
            // The line separator is added here because this branch bypasses the pattern, which
            // would otherwise control line endings.
            sb.append(CoreConstants.LINE_SEPARATOR);
            return sb.toString();
        }
        // Every other event, including one carrying an OpLogObject together with other arguments,
        // is rendered by the configured pattern.
        return super.doLayout(event);
    }
}
