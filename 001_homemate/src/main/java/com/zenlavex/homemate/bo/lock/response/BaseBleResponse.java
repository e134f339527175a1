package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * Reply of the lock to a BLE command, parsed with Json from the payload: cmd, serial, status and
 * the user id and timestamp most replies carry.
 */
public class BaseBleResponse implements Serializable {
    private static final long serialVersionUID = 5728531211197610110L;

    private int cmd;
    private long serial;
    private int status;
    private int userId;
    private long timestamp;

    public BaseBleResponse() {
    }

    public int getUserId() {
        return userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "BaseBleResponse{" +
            "cmd=" + cmd +
            ", serial=" + serial +
            ", status=" + status +
            ", userId=" + userId +
            ", timestamp=" + timestamp +
            "} ";
    }
}
