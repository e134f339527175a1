/*
 * Holds, as string constants, the names of the app's local data tables, from accounts and devices
 * through scenes, linkages, timings and messages to sensor history and app-layout settings. Four
 * groupings at the end reuse the same constants: the LOAD_TABLES array and the IMPORTANT_TABLES,
 * SORT_TABLES and LOAD_SINGLE_TABLES lists. Because they reuse the constants, changing a value
 * once changes it in every grouping that names it.
 */
package com.zenlavex.homemate.data;

import java.util.ArrayList;

/**
 * Every field is public static final. The string values must match the stored table names exactly,
 * including case, while the Java field names may differ from them.
 */
public class TableName {
    /**
     * Holds the word tableName itself, and none of the four groupings at the end of the class
     * includes it.
     */
    public static final String TABLE_NAME = "tableName";

    /**
     * 账号表，存放账户信息，用来保存和更新用
     */
    public static final String ACCOUNT = "account";
    /**
     * 管理员和非管理员关系表
     */
    public static final String AUTHORITY = "authority";
    /**
     * 设备状态表，并非是device里的即时状态，而是设备状态领域模型的一张体现，为了方便于扩张设备属性
     * 所以做了单独的拆分
     */
    public static final String DEVICE_STATUS = "deviceStatus";
    /**
     * 设备加入时间表
     */
    public static final String DEVICE_JOININ = "deviceJoinIn";
    /**
     * 设备的基本信息表
     */
    public static final String DEVICE = "device";
    /**
     * 楼层表
     */
    public static final String FLOOR = "floor";
    /**
     * 房间表
     */
    public static final String ROOM = "room";
    /**
     * 情景表
     */
    public static final String SCENE = "scene";
    /**
     * 情景绑定设备表
     */
    public static final String SCENE_BIND = "sceneBind";
    /**
     * 红外宝和红外绑定表
     */
    public static final String REMOTE_BIND = "remoteBind";
    /**
     * 绑定在红外宝下的红外遥控
     * 相当于一个红外设备
     */
    public static final String STANDARD_IRDEVICE = "standardIrDevice";
    /**
     * 标准红外码
     */
    public static final String STANDARD_IR = "standardIr";
    /**
     * 设备的红外码,学习到的存进去
     */
    public static final String DEVICE_IR = "deviceIr";

    /**
     * 定时表
     */
    public static final String TIMING = "timing";

    /**
     * 摄像机信息表
     */
    public static final String CAMERAINFO = "cameraInfo";
    /**
     * 联动表
     */
    public static final String LINKAGE = "linkage";
    /**
     * 联动条件表
     */
    public static final String LINKAGE_CONDITION = "linkageCondition";

    /**
     * LINKAGE, LINKAGE_CONDITION and this name are all in both LOAD_TABLES and SORT_TABLES.
     */
    public static final String LINKAGE_OUTPUT = "linkageOutput";
    /**
     * 安防警告表
     */
    public static final String ALARM_MESSAGE = "alarmMessage";
    /**
     * 网关
     */
    public static final String GATEWAY = "gateway";
    /**
     * 服务器
     */
    public static final String GATEWAYSERVER = "gatewayServer";
    /**
     * 用户与网关绑定表
     */
    public static final String USER_GATEWAYBIND = "userGatewayBind";
    /**
     * 消息表
     */
    public static final String MESSAGE = "message";
    /**
     * 消息表
     */
    public static final String MESSAGE_COMMON = "messageCommon";
    /**
     * Unlike MESSAGE and MESSAGE_COMMON, which appear only in LOAD_SINGLE_TABLES, this name is in
     * LOAD_TABLES.
     */
    public static final String MESSAGE_PUSH = "messagePush";

    /**
     * 衣架状态
     */
    public static final String CLOTHE_SHORSE_STATUS = "clotheShorseStatus";
    /**
     * 衣架倒记时
     */
    public static final String CLOTHE_SHORSE_COUNTDOWN = "clotheShorseCountdown";
    /**
     * 授权开锁
     */
    public static final String AUTHORIZED_UNLOCK = "authorizedUnlock";
    /**
     * 门锁用户
     */
    public static final String DOOR_USER = "doorUser";
    /**
     * 常用模式
     */
    public static final String FREQUENTLY_MODE = "frequentlyMode";
    /**
     * 倒记时
     */
    public static final String COUNTDOWN = "countdown";
    /**
     * 安防
     */
    public static final String SECURITY = "security";

    /**
     * This name and the next two are absent from all four groupings at the end of the class.
     */
    public static final String DEVICE_DESC = "deviceDesc";

    public static final String DEVICE_LANGUAGE = "deviceLanguage";

    public static final String QR_CODE = "qrCode";

    /**
     * R_STATUS, D_STATUS and M_STATUS are each in both LOAD_TABLES and LOAD_SINGLE_TABLES, and
     * they are the only names those two groupings share.
     */
    public static final String R_STATUS = "rStatus";

    public static final String D_STATUS = "dStatus";

    /**
     * 多路插座 插口状态
     */
    public static final String M_STATUS = "mStatus";

    /**
     * KK_DEVICE and KK_IR are in LOAD_TABLES and in no other grouping.
     */
    public static final String KK_DEVICE = "kkDevice";

    public static final String KK_IR = "kkIr";

    /**
     * In LOAD_TABLES only.
     */
    public static final String THIRD_ACCOUNT = "thirdAccount";

    /**
     * In LOAD_TABLES only.
     */
    public static final String DEVICE_SETTING = "deviceSetting";

    /**
     * Listed only in LOAD_SINGLE_TABLES, not in LOAD_TABLES.
     */
    public static final String STATUS_RECORD = "statusRecord";

    // 安防报警记录
    public static final String SECURITY_WARNING = "securityWarning";

    // 安防报警记录 与 sec_left_call_count 为多对一的关系
    public static final String WARNING_MEMBER = "warningMember";

    // 安防报警剩余 全部未读的报警记录
    public static final String SEC_LEFT_CALL_COUNT = "secLeftCallCount";

    // 临时的能量测量表格
    public static final String ENERGYUPLOAD = "energyUpload";

    /**
     * The day, week and month energy names, like ENERGYUPLOAD above, are in no grouping, and their
     * values keep the camel case that the constant names drop.
     */
    public static final String ENERGYUPLOADDAY = "energyUploadDay";

    public static final String ENERGYUPLOADWEEK = "energyUploadWeek";

    public static final String ENERGYUPLOADMONTH = "energyUploadMonth";

    /**
     * The three sensor period names, together with SENSOR_DATA_LAST, SENSOR_EVENT and
     * SENSOR_AVERAGE_DATA, are in no grouping.
     */
    public static final String SENSOR_DATA_DAY = "sensorDataDay";

    public static final String SENSOR_DATA_MONTH = "sensorDataMonth";

    public static final String SENSOR_DATA_WEEK = "sensorDataWeek";

    /**
     * In LOAD_TABLES but, unlike TIMING, not in SORT_TABLES.
     */
    public static final String TIMING_GROUP = "timingGroup";

    /**
     * In LOAD_TABLES only, while CHANNEL and CUSTOM_CHANNEL further down are in no grouping.
     */
    public static final String CHANNEL_COLLECTION = "channelCollection";

    public static final String SENSOR_DATA_LAST = "sensorDataLast";

    public static final String SENSOR_EVENT = "sensorEvent";

    /**
     * 安防的消息表
     */
    public static final String MESSAGE_SECURITY = "messageSecurity";

    /**
     * Like MESSAGE_SECURITY, in no grouping.
     */
    public static final String MESSAGE_LAST = "messageLast";

    /**
     * 房间常用情景表
     */
    public static final String ROOMCOMMONSCENE = "roomcommonscene";

    /**
     * DbTrigger writes family and familyMember as literal strings rather than using these
     * constants, so renaming either value here must be repeated there by hand.
     */
    public static final String FAMILY = "family";
    public static final String FAMILY_MEMBER = "familyMember";
    public static final String FAMILY_INVITE = "familyInvite";

    public static final String SENSOR_AVERAGE_DATA = "sensorAverageData";
    public static final String DEVICE_BRAND = "deviceBrand";

    // 保存配电箱的数据
    public static final String DISTRIBUTION_BOX_DATA = "distributionBoxData";

    /**
     * Field name and value differ here, since the stored name is widget.
     */
    public static final String WIDGET_TABLE = "widget";

    /**
     * The setting, navigation-tab, product-type, my-center and service names each have a partner
     * whose value ends in Language, and none of these ten is in a grouping.
     */
    public static final String APP_SETTING = "appSetting";

    public static final String APP_SETTING_LANGUAGE = "appSettingLanguage";

    public static final String APP_NAVI_TAB = "appNaviTab";

    public static final String APP_NAVI_TAB_LANGUAGE = "appNaviTabLanguage";

    public static final String APP_PRODUCT_TYPE = "appProductType";

    public static final String APP_PRODUCT_TYPE_LANGUAGE = "appProductTypeLanguage";

    public static final String APP_MY_CENTER = "appMyCenter";

    public static final String APP_MY_CENTER_LANGUAGE = "appMyCenterLanguage";

    public static final String APP_SERVICE = "appService";

    public static final String APP_SERVICE_LANGUAGE = "appServiceLanguage";

    // 门锁 用户 邀约绑定表
    public static final String DOOR_USER_BIND = "doorUserBind";

    // 门锁 用户 消息表
    public static final String MESSAGE_TYPE = "messageType";
    /**
     * 设备共享权限表
     */
    public static final String AUTHORITYNEW = "authorityNew";
    /**
     * 家庭联系人权限表
     */
    public static final String HOMEMATE_AUTHORITY = "homeMateAuthority";

    /**
     * Despite the word sort in its name, it is not in SORT_TABLES or any other grouping.
     */
    public static final String LOCAL_SECURITY_SORT = "localSecuritySort";
    /**
     * 媒体列表
     */
    public static final String CHANNEL = "channel";
    /**
     * 自定义频道
     */
    public static final String CUSTOM_CHANNEL = "customChannel";
    /**
     * 皮肤
     */
    public static final String THEME = "theme";
    /**
     * 全新设备属性状态
     */
    public static final String DEVICE_PROPERTY_STATUS = "devicePropertyStatus";
    /**
     * 最新的歌曲信息
     */
    public static final String SONG = "song";
    /**
     * 需要加载的数据表
     */
    public static final String[] LOAD_TABLES = {
            ACCOUNT,
            AUTHORITY,
            DEVICE_STATUS,
            DEVICE_JOININ,
            DEVICE,
            FLOOR,
            ROOM,
            SCENE,
            SCENE_BIND,
            REMOTE_BIND,
            STANDARD_IRDEVICE,
            STANDARD_IR,
            DEVICE_IR,
            TIMING,
            CAMERAINFO,
            LINKAGE,
            LINKAGE_CONDITION,
            LINKAGE_OUTPUT,
            ALARM_MESSAGE,
            GATEWAY,
            USER_GATEWAYBIND,
            MESSAGE_PUSH,
            CLOTHE_SHORSE_STATUS,
            CLOTHE_SHORSE_COUNTDOWN,
            AUTHORIZED_UNLOCK,
            FREQUENTLY_MODE,
            COUNTDOWN,
            DOOR_USER,
            D_STATUS,
            M_STATUS,
            R_STATUS,
            SECURITY,
            THIRD_ACCOUNT,
            KK_DEVICE,
            KK_IR,
            DEVICE_SETTING,
            SECURITY_WARNING,
            WARNING_MEMBER,
            SEC_LEFT_CALL_COUNT,
            TIMING_GROUP,
            CHANNEL_COLLECTION,
            DOOR_USER_BIND,
            MESSAGE_TYPE,
            THEME
    };
    /**
     * LOAD_TABLES above is a fixed array of 44 names. This list holds five of them, each also in
     * SORT_TABLES. It is built as an anonymous ArrayList subclass whose initializer block runs the
     * add calls once, when the class loads. The field is final, but the list stays modifiable, and
     * any add or remove is seen by every reader.
     */
    public static final ArrayList<String> IMPORTANT_TABLES = new ArrayList<String>() {
        {
            add(GATEWAY);
            add(DEVICE);
            add(DEVICE_STATUS);
            add(SCENE);
            add(LINKAGE);
        }
    };
    /**
     * 特殊加载的表
     */
    public static final ArrayList<String> SORT_TABLES = new ArrayList<String>() {
        {
            // Holds 21 names, all of them also in LOAD_TABLES but in a different order: DEVICE
            // comes first here and ACCOUNT last, while LOAD_TABLES starts with ACCOUNT. ArrayList
            // keeps insertion order, so code walking this list sees exactly this sequence.
            add(DEVICE);
            add(DEVICE_STATUS);
            add(SCENE);
            add(LINKAGE);
            add(SECURITY);
            add(USER_GATEWAYBIND);
            add(FLOOR);
            add(ROOM);
            add(ALARM_MESSAGE);
            add(TIMING);
            add(SCENE_BIND);
            add(LINKAGE_CONDITION);
            add(LINKAGE_OUTPUT);
            add(GATEWAY);
            add(AUTHORIZED_UNLOCK);
            add(DOOR_USER);
            add(DOOR_USER_BIND);
            add(MESSAGE_TYPE);
            add(CLOTHE_SHORSE_STATUS);
            add(CLOTHE_SHORSE_COUNTDOWN);
            add(ACCOUNT);

        }
    };
    /**
     * 特殊加载的过期数据
     */
    public static final ArrayList<String> LOAD_SINGLE_TABLES = new ArrayList<String>() {
        {
            // Holds six names. MESSAGE, MESSAGE_COMMON and STATUS_RECORD appear only here, while
            // the three status names are also in LOAD_TABLES.
            add(MESSAGE);
            add(MESSAGE_COMMON);
            add(R_STATUS);
            add(D_STATUS);
            add(M_STATUS);
            add(STATUS_RECORD);
        }
    };
}
