/*
 * Collects an OpLogObject's type, object, status, latency, content and remark through chained
 * with* calls, each returning the same builder. build hands back the object.
 */
package com.meltano.c2.logger;

public class OpLogObjectBuilder {

    /**
     * A single instance is created by the constructor and shared by every later call.
     */
    private OpLogObject obj;
    public OpLogObjectBuilder() {
        obj = new OpLogObject();
    }

    public OpLogObjectBuilder withOpType(String opType) {
        obj.setOpType(opType);
        return this;
    }

    public OpLogObjectBuilder withObjType(String objType) {
        obj.setObjType(objType);
        return this;
    }

    public OpLogObjectBuilder withObjId(String objId) {
        obj.setObjId(objId);
        return this;
    }

    public OpLogObjectBuilder withObjName(String objName) {
        obj.setObjName(objName);
        return this;
    }

    public OpLogObjectBuilder withOpstatus(int opstatus) {
        obj.setOpstatus(opstatus);
        return this;
    }

    public OpLogObjectBuilder withLatency(long latency) {
        obj.setLatency(latency);
        return this;
    }

    public OpLogObjectBuilder withContent(String content) {
        obj.setContent(content);
        return this;
    }

    public OpLogObjectBuilder withRemark(String remark) {
        obj.setRemark(remark);
        return this;
    }

    /**
     * Returns the live object, not a copy. Further with* calls after build still change the
     * instance already handed out, and a second build returns that same object.
     */
    public OpLogObject build() {
        return obj;
    }
}
