/*
 * Defines the integer codes that identify each kind of information push. InfoPushUtil and
 * ProcessPushMsg switch on these codes to decide whether a push needs follow-up queries and which
 * message class should carry it. The codes are not contiguous, and some numbers in the range are
 * not assigned here. Any two constants used as cases of the same switch must keep distinct values,
 * or that switch will not compile.
 */
package com.zenlavex.homemate.model.push;

/****↓↓↓************ 信息推送 ************↓↓↓****/
public class InfoPushType {

    public static final int TIMER_PUSH_TYPE = 0;
    public static final int PROPERTYREPORT_PUSH_TYPE = 1;
    public static final int WEBPAGE_PUSH_TYPE = 2;
    public static final int TIMER_ACTIVATE_PUSH_TYPE = 3;
    public static final int DEVICE_TIMER_SET_PUSH_TYPE = 4;
    public static final int DEVICE_ONLINE_TYPE = 5;  //设备在线推送
    public static final int DEVICE_SENSOR_SET_PUSH_TYPE = 8;
    public static final int COUNTDOWN_ACTIVATE_PUSH_TYPE = 10;
    public static final int COUNTDOWN_PUSH_TYPE = 11;
    public static final int DEVICE_LOCK_PUSH_TYPE = 12;
    public static final int DEVICE_LOCKED_PUSH_TYPE = 13;
    /**
     * Declared out of numeric order: 17 sits between 13 and 14, so read the whole list before
     * picking a new code.
     */
    public static final int DEVICE_SMART_CAMERA_WARN = 17;  //智能IP摄像头报警
    public static final int POWER_MONTH = 14 ;  //本月用电量到达集团用户选定电量
    public static final int POWER_TOO_LARGE = 15 ;  //某个插座的实时功率过大
    public static final int HUB_UPDATE = 16;    //主机更新
    public static final int ALLONE_SUBSCRIBE = 18;		//全能开关连接推送
    public static final int GAS_ALARM = 19; // 燃气报警
    /**
     * ProcessPushMsg turns this code into a CommonInfoPushMsg, together with codes 14, 15, 25, 30,
     * 45 and 51.
     */
    public static final int OFF_POWER = 20;   //断电
    public static final int ENERGY_REMIND_PUSH_TYPE = 22;   //节电提醒
    public static final int VOICE = 23; // 语音
    public static final int SECURITY_PUSH_TYPE = 24; // 安防
    public static final int LOW_POWER_PUSH_TYPE = 25; // 低电量
    public static final int DISTRIBUTION_BOX_PUSH_TYPE = 30; // 配电箱
    public static final int INVITE_FAMILY_TYPE = 31; // 邀请家庭成员
    public static final int INVITE_FAMILY_RESULT_TYPE = 32; // 邀请信息回复
    public static final int QUIT_FAMILY = 33; // 退出
    /**
     * 被删除推送
     */
    public static final int FAMILY_DELETED = 34; // 删除

    /**
     * 申请加入
     */
    public static final int FAMILY_REQUEST_JOININ = 35; // 申请加入

    /**
     * 申请加入回复
     */
    public static final int FAMILY_REQUEST_JOININ_RESPONSE = 36; // 申请加入回复

    /**
     * Code 37 is skipped between FAMILY_REQUEST_JOININ_RESPONSE and this constant.
     */
    public static final int FAMILY_AUTHORITY_CHANGED = 38; // 权限更改

    public static final int DOOR_LOCK_ALARM_TYPE = 39; // 门锁报警

    public static final int SINGLE_FIRE_SWITCH_TOO_HOT = 40; // 单火线开关过热

    public static final int SINGLE_FIRE_SWITCH_TO_SAFE = 41; // 单火开关恢复安全

    public static final int WATER_PURIFICATION_CHANGE_FILTER_ELEMENT = 42; // 净水器更换滤芯提醒

    public static final int WATER_PURIFICATION_WATER_LEAKAGE_REMIND = 43; // 净水器漏水提醒

    public static final int WATER_PURIFICATION_DRINK_REMIND = 44; // 净水器饮水提醒

    public static final int XINFENG_CHANGE_FILTER_ELEMENT = 45; // 新风更换滤芯提醒

    /**
     * Both this code (47) and APP_UPGRADE (50) carry the app-upgrade note. Neither appears in the
     * shown switches, so ProcessPushMsg returns a push of either code as the original message.
     */
    public static final int APPLICATION_UPDATE = 47; // APP升级推送

    public static final int LOCK_NOT_GO_HOME_ONTIME = 48;// 未按时回家推送

    public static final int CONFIRM_ALARM_PUSH = 49;// 报警确认推送

    public static final int APP_UPGRADE = 50;  //  APP升级推送

    public static final int SELF_CHECK = 51;  //  空开自检推送信息

    /**
     * AppNotification内容推送消息
     */
    public static final int APP_NOTIFICATION_MESSAGE = 52;

    /**
     * 根据位置自动化设置消息
     */
    public static final int SET_LOCATION_AUTOMATION=53;

}
