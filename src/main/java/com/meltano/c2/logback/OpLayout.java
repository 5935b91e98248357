package com.meltano.c2.logback;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.CoreConstants;
import ch.qos.logback.core.LayoutBase;

import com.meltano.c2.logger.OpLogObject;
import ch.qos.logback.core.util.CachingDateFormatter;

public class OpLayout<E> extends LayoutBase<ILoggingEvent> {

    /**
     * One formatter serves every call on this layout; the pattern gives year/month/day and then a
     * 24-hour time with milliseconds.
     */
    final CachingDateFormatter cachingDateFormatter = new CachingDateFormatter("yyyy/MM/dd HH:mm:ss.SSS");


    @Override
    public String doLayout(ILoggingEvent event) {
        // Matches the shape C2Slf4jLogger produces, where logger.error("", obj) leaves obj as the
        // single argument; an event with zero arguments, or with two or more, skips the block.
        Object[] args = event.getArgumentArray();
        if(args != null && args.length == 1 && args[0] instanceof OpLogObject) {
            OpLogObject obj = (OpLogObject)args[0];
            // 128 is only an initial capacity; the buffer grows to fit longer lines.
            StringBuffer sb = new StringBuffer(128);
            //[OP] time opStatus appId appName appCode tenantCode appEnv userId userName ip
            //opType objType objId objName method url UA latency remark [content]
            sb.append("[OP] ");
            sb.append(cachingDateFormatter.format(event.getTimeStamp()));
            sb.append(" ").append(obj.getOpstatus());
            // Each nullable field below follows one rule: a space and then either the value or a
            // placeholder. This keeps the column count the same whether or not a value is present.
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
            // Unlike the other fields, a missing IP is written as 0.0.0.0.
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
            // A missing URL is written as /unknown rather than "-".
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
            // Latency has no placeholder branch and is appended as it is.
            sb.append(" ").append(obj.getLatency());
            if(obj.getRemark()==null) {
                sb.append(" -");
            } else {
                sb.append(" ").append(obj.getRemark());
            }
            // Content is the only optional column: when it is null nothing is written, so a line
            // that has content has one more field.
            if(obj.getContent()!=null) {
                sb.append(" ").append(obj.getContent());
            }
            // The layout supplies its own platform line separator, so each record ends its line.
            sb.append(CoreConstants.LINE_SEPARATOR);
            return sb.toString();
        }

        // Any event other than a single-OpLogObject event is not formatted here and produces null.
        return null;
    }
}
