package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;

import org.json.JSONObject;

/**
 * 封装命令
 */
public class Command {
    /**
     * One outgoing command: uid, serial number, command id, payload, JSON body, the request, its
     * crc and its config.
     */
    private String uid;
    private long serial;
    private byte[] payload;
    private int cmd;
    private JSONObject jsonObject;
    private BaseRequest request;
    /**
     * crc has a setter but no getter. In this class it is read only by toString.
     */
    private String crc;
    private RequestConfig requestConfig;

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    /**
     * @return 用户id
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param uid 用户id
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * @return 流水号
     */
    public long getSerial() {
        return serial;
    }

    /**
     * @param serial 流水号
     */
    public void setSerial(long serial) {
        this.serial = serial;
    }

    /**
     * @return 命令载荷
     */
    public byte[] getPayload() {
        // The payload is copied both in and out, so no caller can change the stored bytes.
        return payload == null ? null : payload.clone();
    }

    /**
     * @param payload 命令载荷
     */
    public void setPayload(byte[] payload) {
        // A null argument keeps the previous payload.
        if (payload != null) {
            this.payload = payload.clone();
        }
    }

    /**
     * @return 命令id
     */
    public int getCmd() {
        return cmd;
    }

    /**
     * @param cmd 命令id
     */
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    /**
     * @return json对象
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * @param jsonObject json对象
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * @return 请求
     */
    public BaseRequest getRequest() {
        return request;
    }

    /**
     * @param request 请求
     */
    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    /** Same as getPayload(): the complete framed bytes that are sent. */
    public byte[] getMessage() {
        return getPayload();
    }

    /** Same as getJsonObject(). */
    public JSONObject getJson() {
        return jsonObject;
    }

    /** Same as getRequest(). */
    public BaseRequest getBaseRequest() {
        return request;
    }

    /** Same as setRequest(). */
    public void setBaseRequest(BaseRequest request) {
        this.request = request;
    }

    /** Reconnect counting key: the serial, which re-sends keep. */
    public long getKey() {
        return serial;
    }

    /**
     * @param crc crc认证码
     */
    public void setCrc(String crc) {
        this.crc = crc;
    }

    @Override
    public String toString() {
        // payload and request are not printed.
        return "Command{" +

                " jsonObject=" + jsonObject
                + " uid='" + uid + '\''
                + " serial=" + serial
                + " cmd=" + cmd
                + " crc='" + crc + '\''
                + " requestConfig=" + requestConfig +
                '}';
    }
}
