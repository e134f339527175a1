/*
 * Shared limits, timeouts and keys for the data-loading code: LoadManage compares per-serial load
 * counts with LOAD_MAX_COUNT, and LoadTarget joins update-time key parts with
 * SHAREDPREFERENCE_KEY_SPLIT. Timeouts and intervals are in milliseconds, e.g. TIMEOUT_DEVICE_LOAD
 * is 1000 * 90 = 90000. The nested classes only group constants: a message code and the keys that
 * accompany load results.
 */
package com.zenlavex.homemate.core.load;

/**
 * Description:加载常量
 */
public class LoadConstant {
    //每一个设备最多加载次数
    public static final int LOAD_MAX_COUNT = 3;

    //最大加载表数
    public final static int LOAD_MAX_TABLES = 1;

    //最大加载单表分页值，默认不分页，为最大1页；
    public static final int LOAD_MAX_TABLE_PAGE = 1;

    //最大加载请求次数
    public static final int LOAD_MAX_DEVICES = 3;

    /**
     * 检查数据丢失标志：不检查[0],检查[1]
     * 0：加载时不检查数据丢失情况，如果在加载时垃圾数据下发，设备或家庭总会有段时间占用额外的资源去删除这些垃圾数据；
     * 1：加载时检查数据丢失情况，防止因为数据损坏而不能调用某些或的用户或者其他家庭下的设备；
     */
    public final static int CHECK_DATA_LOSE_FLAG = 1;

    /**
     * 网关RC超时时间:90S,这里也就是加载一个设备的超时时间
     */
    public static final int TIMEOUT_DEVICE_LOAD = 1000 * 90;
    /**
     * 一张表的加载超时时间30s
     */
    public static final int TIMEOUT_TABLE_LOAD = 1000 * 30;

    /**
     * 检查丢失数据的间隔时间：3S
     */
    public static final int CHECK_DATA_LOSE_INTERVAL_TIME = 3000;

    /**
     * sp保存键的属性分割符号
     */
    public static final String SHAREDPREFERENCE_KEY_SPLIT = "_";

    /**
     * 加载完成后通过handler返回
     */
    public class WHAT {
        /**
         * Value 1 used as Message.what when a load result is posted back through a Handler.
         */
        public static final int CALLBACK = 1;
    }

    /**
     * 消息通信码
     */
    public class MessageKey {

        /**
         * 用户ID：appuid
         */
        public final static String UID = "uid";
        /**
         * 加载表名称
         */
        public final static String TABLENAME = "tableName";
        /**
         * 加载结果
         */
        public final static String RESULT = "result";

        /**
         * 该标记：当没有数据更新时，需要在表结果中标记，并在发送广播时用该标记告知ModelService的Model数据无更新
         */
        public final static String NONE_UPDATE = "noneUpdate";

        /**
         * 加载回调类型
         */
        public static final String CALLBACK_TYPE = "callBackType";
    }
}
