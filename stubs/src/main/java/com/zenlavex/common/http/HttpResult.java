// Stand-in for the maker's common http library: parsed JSON answer {"status", "message", "data"}.
package com.zenlavex.common.http;

import com.google.gson.annotations.SerializedName;

public class HttpResult<T> {
    private int status;
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{status=" + status + ", message=" + message + ", data=" + data + "}";
    }
}
