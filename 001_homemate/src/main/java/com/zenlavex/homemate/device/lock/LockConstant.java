/*
 * Holds integer and string constants for the door-lock feature: authorization modes and validity
 * hours, user-ID ranges, door, lock, battery and security states, event and report codes, unlock
 * modes and types, a help-page format string and list-filter keys. The class has no methods or
 * state. Callers compare stored or reported int values against these fields. Several groups reuse
 * the same small numbers, so a value only has meaning together with the group it is checked
 * against.
 */
package com.zenlavex.homemate.device.lock;

public class LockConstant {

    public static final int AUTH_MODE_REPEATEDLY = 0;
    public static final int AUTH_MODE_ONCE = 1;

    /**
     * Validity values are counts of hours. AUTH_VALIDITY_CUSTOM is negative, so it cannot clash
     * with any of these hour counts.
     */
    public static final int AUTH_VALIDITY_1_HOUR = 1;
    public static final int AUTH_VALIDITY_4_HOUR = 4;
    public static final int AUTH_VALIDITY_8_HOUR = 8;
    public static final int AUTH_VALIDITY_24_HOUR = 24;
    public static final int AUTH_MAX_DAYS = 30;//锁的授权最大期限
    public static final int AUTH_VALIDITY_CUSTOM = -2;

    /**
     * The two user-ID ranges are adjacent and do not overlap: 1 to 25 for door users and 26 to 30
     * for temporary users.
     */
    public static final int DOOR_USER_ID_MIN = 1;  //门锁开锁用户最小值
    public static final int DOOR_USER_ID_MAX = 25;  //门锁开锁用户最大值
    public static final int TEMPORARY_USER_ID_MIN = 26;
    public static final int TEMPORARY_USER_ID_MAX = 30;

    public static final int DOOR_STATUS_OPEN = 0;
    public static final int DOOR_STATUS_CLOSE = 1;


    public static final int LOCK_STATUS_NOT_FULLY_LOCKED = 0;
    public static final int LOCK_STATUS_LOCKED = 1;
    public static final int LOCK_STATUS_NOT_LOCKED = 2;
    /**
     * The reverse flags reuse 1 and 0, the same numbers as LOCK_STATUS_LOCKED and
     * LOCK_STATUS_NOT_FULLY_LOCKED, so a 1 cannot be read correctly without knowing which of the
     * two it stands for.
     */
    public static final int LOCK_STATUS_REVERSED = 1;
    public static final int LOCK_STATUS_NOT_REVERSE = 0;

    public static final int LOCK_BATTERY_STATUS_LOW = 0;
    public static final int LOCK_BATTERY_STATUS_MIDDLE = 1;
    public static final int LOCK_BATTERY_STATUS_HIGH = 2;

    public static final int LOCK_PROTECT_MODE_ENABLE = 1;
    public static final int LOCK_PROTECT_MODE_DISABLE = 0;

    public static final int LOCK_EVENT_REPORT_ALARM = 10;
    public static final int LOCK_EVENT_REPORT_ADDED_AUTHORIZED = 11;
    public static final int LOCK_EVENT_REPORT_CANCELED_AUTHORIZED = 12;

    /**
     * The transient modifier has no effect on static fields, so these behave as plain constants.
     */
    public static final transient int AUTHORIZE_STATUS_NORMAL = 0;// 在有效期内
    public static final transient int AUTHORIZE_STATUS_OVERDUE = 1;// 过期
    public static final transient int AUTHORIZE_STATUS_EXCEEDED_MAXIMUM = 2;// 额度超出
    public static final transient int AUTHORIZE_STATUS_MANUAL_CANCELED = 3;// 手动取消
    
    /**
     * These report flags use 10 to 12, the same numbers as the LOCK_EVENT_REPORT constants above.
     */
    public static final int REPORT_FLAG_RESET = 10;//1. 恢复出厂设置
    public static final int REPORT_FLAG_AUTH_ARRIVED = 11;//2. 新增授权到期
    public static final int REPORT_FLAG_AUTH_CANCELED = 12;//3. 取消授权
    public static final int ALARM_AUTHORITED_ID = 65535;

    //门禁状态 0:安全1:警戒2:危险
    public static final int BLE_LOCK_SECURITY_STATE_SAFE=0;
    public static final int BLE_LOCK_SECURITY_STATE_WARN=1;
    public static final int BLE_LOCK_SECURITY_STATE_DANGER=2;


    /**
     * 普通模式
     */
    public static final int UNLOCK_MODE_COMMON=0;
    /**
     * 验证用户开门
     */
    public static final int UNLOCK_MODE_AUTH_PASSWORD=1;
    /**
     * 胁迫用户开门
     */
    public static final int UNLOCK_MODE_COERCION=2;

    /**
     * 拟用开门 指纹
     */
    public static final int UNLOCK_TYPE_FINGERPRINT=1;
    /**
     * 密码
     */
    public static final int UNLOCK_TYPE_PASSWORD=2;

    /**
     * 卡片
     */
    public static final int UNLOCK_TYPE_CARD=3;


    /**
     * This is a format string with a single %s slot, filled with the lang query value through
     * String.format.
     */
    public static final String  URL_LOCK_HELP="http://help.example/html/access/help_lock.html?lang=%s";

    public static final String TYPE = "type";
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ABNORMAL = 1;
}
