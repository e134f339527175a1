/*
 * Requests a data load for a uid, carrying the toMain flag and a load type. It does not extend
 * BaseEvent and exposes each value through a getter.
 */
package com.zenlavex.homemate.event.main;

import java.io.Serializable;

public class LoadDataEvent implements Serializable {

    private String uid;
    /**
     * 是否去大把抓取数据
     */
    private boolean toMain;

    /**
     * 加载类型
     */
    private int loadType;

    public LoadDataEvent(String uid, boolean toMain, int loadType) {
        this.uid = uid;
        this.toMain = toMain;
        this.loadType = loadType;
    }

    /**
     * Leaves loadType at its default of 0, so events built this way cannot be told apart from
     * those given an explicit type 0.
     */
    public LoadDataEvent(String uid, boolean toMain) {
        this.uid = uid;
        this.toMain = toMain;
    }

    public String getUid() {
        return uid;
    }

    public boolean isToMain() {
        return toMain;
    }


    public int getLoadType() {
        return loadType;
    }

    @Override
    public String toString() {
        return "LoadDataEvent{" +
                "uid='" + uid + '\'' +
                ", toMain=" + toMain +
                ", loadType=" + loadType +
                '}';
    }
}
