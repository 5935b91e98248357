/*
 * Plain mutable holder for one operation log record, with a getter and setter for each field and
 * no checks. BaseLogger.autoFillFIeld fills the request fields (method, url, userAgent, opIp) when
 * a request is given. autoFillFIeldWithoutReqeust fills the application and user fields, and
 * buildOpLog sets the caller-supplied ones.
 */
package com.meltano.c2.logger;

/**
 * One operation record, with the columns OpLayout prints.
 */
public class OpLogObject {
    /**
     * 0 until set; buildOpLog passes the caller's status through unchanged.
     */
    private int opstatus;
    /**
     * appId through appEnv come from the c2.app.* configuration keys and are null when a key is
     * not configured.
     */
    private String appId;
    private String appName;
    private String appCode;
    private String tenantCode;
    private String appEnv;
    /**
     * userId and userName stay null when the lookup finds no user.
     */
    private String userId;
    private String userName;
    /**
     * The remote address of the request's direct peer.
     */
    private String opIp;
    private String opType;
    private String objType;
    private String objId;
    private String objName;
    private String method;
    /**
     * The request URI path, without the query string.
     */
    private String url;
    private String userAgent;
    /**
     * Stored as given; BaseLogger does not measure it, so the unit is whatever the caller used.
     */
    private long latency;
    /**
     * None of BaseLogger's methods pass a remark.
     */
    private String remark;
    private String content;

    public int getOpstatus() {
        return opstatus;
    }

    public void setOpstatus(int opstatus) {
        this.opstatus = opstatus;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getAppEnv() {
        return appEnv;
    }

    public void setAppEnv(String appEnv) {
        this.appEnv = appEnv;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOpIp() {
        return opIp;
    }

    public void setOpIp(String opIp) {
        this.opIp = opIp;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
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

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public long getLatency() {
        return latency;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
