package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * Report the lock sends on its own (cmd 161-164, 244), parsed with Json from the payload.
 */
public class PropertyReport implements Serializable {
    private static final long serialVersionUID = 2646871021669077106L;

    private int cmd;
    private long serial;
    private int status;
    private long timestamp;

    public PropertyReport() {
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "PropertyReport{" +
            "cmd=" + cmd +
            ", serial=" + serial +
            ", status=" + status +
            ", timestamp=" + timestamp +
            "} ";
    }
}
