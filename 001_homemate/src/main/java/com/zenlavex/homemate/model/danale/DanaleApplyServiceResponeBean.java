package com.zenlavex.homemate.model.danale;

import java.io.Serializable;

/**
 * 大拿服务申请（cmd 168）的回复内容
 */
public class DanaleApplyServiceResponeBean implements Serializable {

    private int code;
    private int request_id;
    private String code_msg;
    private String body;

    public DanaleApplyServiceResponeBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    public void setCode_msg(String code_msg) {
        this.code_msg = code_msg;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
