/*
 * A mutable holder of string fields plus a long time value. It has a no-argument constructor, an
 * all-fields constructor, get/set pairs and a quoted toString. Nothing validates or normalises
 * values: each setter stores what it is given, and each getter returns it. The optype field starts
 * as "OP", the same text as LoggerConstants.LOGGER_TYPE_OP. Every other string field starts as
 * null.
 */
package com.meltano.c2.logger;

public class LogObject {
    private String st;
    private String op;
    private String ob;
    private String ty;
    private String oty;
    private String ip;
    private String obn;
    private String co;
    private String opn;
    private String apn;
    private String ap;
    private String env;
    /**
     * time is the only primitive field and defaults to 0 when not set.
     */
    private long time;
    /**
     * latency is kept as a String here, unlike the long that OpLogObjectBuilder passes for
     * latency.
     */
    private String latency;
    private String remark;
    //UA
    private String userAgent;
    //method
    private String method;
    //url
    private String url;
    //op 日志类型
    private String optype = "OP";

    /**
     * Each accessor below reads or writes exactly one field.
     */
    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getOb() {
        return ob;
    }

    public void setOb(String ob) {
        this.ob = ob;
    }

    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getObn() {
        return obn;
    }

    public void setObn(String obn) {
        this.obn = obn;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getOpn() {
        return opn;
    }

    public void setOpn(String opn) {
        this.opn = opn;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getOty() {
        return oty;
    }

    public void setOty(String oty) {
        this.oty = oty;
    }

    /**
     * The value returns exactly as stored, so any number formatting is up to the caller.
     */
    public String getLatency() {
        return latency;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns "OP" unless setOptype or the all-fields constructor replaced it.
     */
    public String getOptype() {
        return optype;
    }

    /**
     * Accepts null, which removes the "OP" default.
     */
    public void setOptype(String optype) {
        this.optype = optype;
    }

    /**
     * Leaves every string except optype null, time at 0 and optype at "OP".
     */
    public LogObject(){}

    /**
     * Parameters follow the field declaration order, with time as the thirteenth. Because optype
     * is assigned from its argument, passing null here replaces the "OP" default.
     */
    public LogObject(String st, String op, String ob, String ty, String oty, String ip, String obn, String co, String opn, String apn, String ap, String env, long time, String latency, String remark, String userAgent, String method, String url, String optype) {
        this.st = st;
        this.op = op;
        this.ob = ob;
        this.ty = ty;
        this.oty = oty;
        this.ip = ip;
        this.obn = obn;
        this.co = co;
        this.opn = opn;
        this.apn = apn;
        this.ap = ap;
        this.env = env;
        this.time = time;
        this.latency = latency;
        this.remark = remark;
        this.userAgent = userAgent;
        this.method = method;
        this.url = url;
        this.optype = optype;
    }

    @Override
    public String toString() {
        // Each string is printed inside single quotes and time is printed bare. A null field
        // prints as 'null', so it cannot be told apart from the literal text "null". A new
        // LogObject() prints st='null' … time=0 … optype='OP'.
        return "LogObject{" +
                "st='" + st + '\'' +
                ", op='" + op + '\'' +
                ", ob='" + ob + '\'' +
                ", ty='" + ty + '\'' +
                ", oty='" + oty + '\'' +
                ", ip='" + ip + '\'' +
                ", obn='" + obn + '\'' +
                ", co='" + co + '\'' +
                ", opn='" + opn + '\'' +
                ", apn='" + apn + '\'' +
                ", ap='" + ap + '\'' +
                ", env='" + env + '\'' +
                ", time=" + time +
                ", latency='" + latency + '\'' +
                ", remark='" + remark + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", method='" + method + '\'' +
                ", url='" + url + '\'' +
                ", optype='" + optype + '\'' +
                '}';
    }
}
