/*
 * Serializable holder for a reply's uid, result code, serial and command, with public fields set
 * directly; the two-argument constructor leaves serial and cmd at 0.
 */
package com.zenlavex.homemate.model.base;

import java.io.Serializable;

public class BaseResult implements Serializable {
    public String uid;
    public int result;
    public long serial;
    public int cmd;

    public BaseResult() {

    }

    public BaseResult(String uid, int result) {
        this.uid = uid;
        this.result = result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseResult{");
        sb.append("uid='").append(uid).append('\'');
        sb.append(", result=").append(result);
        sb.append(", serial=").append(serial);
        sb.append(", cmd=").append(cmd);
        sb.append('}');
        return sb.toString();
    }
}
