/*
 * Integer codes for MainEvent's mainActionType; MainEvent(int) accepts any of them and
 * MainEvent(LoadDataEvent) always uses 2.
 */
package com.zenlavex.homemate.model.main;

public class MainType {
    /**
     * 跳转LoginActivity
     */
    public static final int TO_LOGINACTIVITY = 1;

    /**
     * load关键数据完成
     */
    public static final int LOAD_IMPORTANT_DATA_FINISH = 2;

    /**
     * 登陆返回事件
     */
    public static final int LOGIN_FINISH = 3;

    /**
     * 从服务器下载数据完成
     */
    public static final int LOAD_DATA_FINISH = 4;

    /**
     * 刷新界面
     */
    public static final int REFRESH = 5;
}
