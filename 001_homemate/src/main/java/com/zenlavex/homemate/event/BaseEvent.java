/*
 * Base class for result events. It holds the command code, serial, uid and result code, plus an
 * optional BaseResult and JSON payload. Each constructor fills a different subset of these, and
 * any field not passed stays null or 0. Subclasses pass values up through super and read or
 * override the protected fields.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.model.base.BaseResult;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Base Event.
 */
public class BaseEvent implements Serializable {

    protected String uid;
    protected int cmd;
    protected long serial;
    protected int result;

    protected boolean isSuccess;
    protected BaseResult baseResult;
    protected JSONObject payloadJson;

    /**
     * Copy constructor: it takes cmd, serial, uid and result, but not baseResult or payloadJson,
     * which stay null.
     */
    public BaseEvent(BaseEvent baseEvent) {
        this.cmd = baseEvent.getCmd();
        serial = baseEvent.getSerial();
        this.uid = baseEvent.getUid();
        this.result = baseEvent.getResult();
    }

    public BaseEvent(int cmd, long serial, int result) {
        this.cmd = cmd;
        this.serial = serial;
        this.result = result;
    }

    /**
     * Delegates to the four-argument constructor with the BaseResult's cmd, serial, uid and
     * result, then keeps both objects. A null baseResult throws NullPointerException.
     */
    public BaseEvent(BaseResult baseResult, JSONObject payloadJson) {
        this(baseResult.cmd, baseResult.serial, baseResult.uid, baseResult.result);
        this.baseResult = baseResult;
        this.payloadJson = payloadJson;
    }

    /**
     * This constructor leaves cmd at 0.
     */
    public BaseEvent(String uid, long serial, int result) {
        this.uid = uid;
        this.serial = serial;
        this.result = result;
    }

    public BaseEvent(int cmd, long serial, String uid, int result) {
        this.cmd = cmd;
        this.serial = serial;
        this.uid = uid;
        this.result = result;
    }

    /*
    * getter
    * */
    public String getUid() {
        return uid;
    }

    public int getCmd() {
        return cmd;
    }

    public long getSerial() {
        return serial;
    }

    public int getResult() {
        return result;
    }

    /*
    * setter
    * */
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Success means result equals 0. Any other code, positive or negative, counts as failure.
     */
    public boolean isSuccess() {
        return result == 0;
    }

    public BaseResult getBaseResult() {
        return baseResult;
    }

    public void setBaseResult(BaseResult baseResult) {
        this.baseResult = baseResult;
    }

    public JSONObject getPayloadJson() {
        return payloadJson;
    }

    public void setPayloadJson(JSONObject payloadJson) {
        this.payloadJson = payloadJson;
    }

    @Override
    public String toString() {
        return "cmd=" + cmd + " result=" + result + " serial=" + serial + " uid=" + uid;
    }
}
