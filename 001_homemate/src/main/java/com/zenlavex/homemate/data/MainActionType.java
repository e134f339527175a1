package com.zenlavex.homemate.data;

/**
 * 接收的消息
 */

public class MainActionType {
    /**
     * 初始正常创建底部Tab页面
     */
    public static final int INIT_MAIN_TAB = 0x01;

    /**
     * 重新加载数据
     */
    public static final int LOAD_DATA = 0x02;

    /**
     * 退出APP
     */
    public static final int EXIT_APP = 0x03;

    /**
     * Hub网关升级
     */
    public static final int HUB_UPGRADE = 0x04;

    /**
     * 获取当前位置
     */
    public static final int LOCATION = 0x05;

    /**
     * 刷新数据
     */
    public static final int REFRESH_DATA = 0x06;

    /**
     * 刷新数据最新消息
     */
    public static final int REFRESH_LATEST_MESSAGE_DATA = 0x07;

    /**
     * 切换用户刷新数据
     */
    public static final int EXIT_ACCOUNT = 0x08;

    /**
     * 显示页面中的ProgressView
     */
    public static final int SHOW_HOME_PROGRESS_VIEW = 0x09;

    /**
     * 隐藏页面中的ProgressView
     */
    public static final int HIDE_HOME_PROGRESS_VIEW = 0x0a;


    /**
     * 后台异步登录结果
     */
    public static final int LOGIN_FINISH = 0x0b;

    /**
     * 家庭发生变化
     */
    public static final int FAMILY_CHANGED = 0x0c;

    /**
     * 显示中国电信对话框
     */
    public static final int TYPE_SHOW_CHINATELECOM_DIALOG = 0x0d;

    /**
     * 位置权限申请回调
     */
    public static final int REQUEST_LOCATION_PERMISSION = 0x0e;

    /**
     * 位置联动自动填充经纬度
     */
    public static final int CHECK_LOCATION_LINKAGE = 0x0f;
}
