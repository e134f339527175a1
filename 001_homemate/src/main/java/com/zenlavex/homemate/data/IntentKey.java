/*
 * Defines the string names used to put extras into and read them from Intents and Bundles across
 * the app, plus a few package-prefixed action strings and two int values. All members are public
 * static final constants with no logic and no mutable state, so a sender and a receiver agree only
 * by using the same constant. Each is a compile-time constant, so javac copies its value into
 * every class that uses it; changing a value means rebuilding those classes, and code that retypes
 * the literal instead of using the constant silently stops matching.
 */
package com.zenlavex.homemate.data;

/**
 * Intent传递参数的key值
 */
public class IntentKey {
    /**
     * TabActivity
     */
    public static final String TAB = "tab";
    /**
     * RooomSetActivity传递SceneInfo
     */
    public static final String SCENE_ID = "sceneId";
    /**
     * RooomSetActivity传递Scene
     */
    public static final String SCENE = "scene";
    /**
     * RooomSetActivity传递device
     */
    public static final String DEVICE = "device";
    /**
     * 传递参数,标识从哪儿来的
     */
    public static final String FROM = "from";

    /**
     * Snake_case, while SCENE_ID above is the camelCase 'sceneId'; the two are separate extras, so
     * a reader must use the same constant as the sender.
     */
    public static final String SCENE_KEYPAD_ID = "scene_keypad_id";

    /**
     * 传递deviceId
     */
    public static final String DEVICE_ID = "deviceId";

    /**
     * 传递设备列表
     */
    public static final String DEVICES = "devices";
    /**
     * The key fixes no type; the sender's put call does. If a reader asks for a different type,
     * Android's Bundle getters return the supplied default instead of the stored value.
     */
    public static final String FREQUENTLY_MODE = "frequentlyMode";
    /**
     * 传递Device，Security用
     */
    public static final String SECURITY_DEVICE = "securityDevice";
    /**
     * 传递timing，Security用
     */
    public static final String TIMING = "timing";
    /**
     * 传递定时任务类型
     */
    public static final String TIMING_TYPE = "timing_type";
    /**
     * 传递编辑类型
     */
    public static final String EDIT_TYPE = "edit_type";
    /**
     * 传递Action
     */
    public static final String ACTION = "action";
    /**
     * 传递Action列表
     */
    public static final String ACTIONS = "actions";
    /**
     * 传递按键编号
     */
    public static final String REMOTE_KEY_NO = "keyNo";
    /**
     * 传递点击行为类型
     */
    public static final String REMOTE_KEY_ACTION = "keyAction";
    /**
     * 传递绑定的按键对象
     */
    public static final String REMOTE_BIND = "remoteBind";
    /**
     * 传递每个按键动作的名称
     */
    public static final String REMOTE_KEY_NAME = "keyName";
    /**
     * 遥控设备的deviceid集合
     */
    public static final String SELECTED_BIND_IDS = "selectBindDeviceIds";
    /**
     * 遥控设备的绑定按键场景集合
     */
    public static final String SELECTED_BINDS = "selectBinds";
    /**
     * 遥控设备的绑定设备动作集合
     */
    public static final String SELECTED_ACTIONS = "selectActions";
    /**
     * 等着删除的remoteBindId
     */
    public static final String DELETE_BIND_ID = "deleteBindId";
    /**
     * 等待添加的remoteBindId
     */
    public static final String ADD_BIND_ID = "addBindId";
    /**
     * 选中的设备
     */
    public static final String CHECKED_DEVICE = "checkDevice";
    /**
     * 添加网关完成点击
     */
    public static final String FROM_ADD_GATEWAY = "fromAddGateway";
    /**
     * 智能搜索结果
     */
    public static final String SEARCH_DEVICE = "searchDevice";
    /**
     * 第一条被选中的数据
     */
    public static final String WHEELVIEW_SELECTED_FIRST = "first_selected_index";
    /**
     * 第二条被选中的数据
     */
    public static final String WHEELVIEW_SELECTED_SECOND = "second_selected_index";

    /**
     * 延时时间,单位秒
     */
    public static final String DELAY_TIME = "delayTime";

    /**
     * Same name as the int MainActionType.EXIT_ACCOUNT (0x08), but this is the String key; qualify
     * the class when both are in scope.
     */
    public final static String EXIT_ACCOUNT = "exitAccount";

    /**
     * Action
     */
    public static final String LOGIN = "login";
    /**
     * 后台登录
     */
    public static final String LOGIN_HOMEMATE = "Login365";
    /**
     * Counterpart to LOGIN_HOMEMATE ('Login365'); the two are different strings, and matching is
     * case-sensitive.
     */
    public static final String LOGIN_CANCEL = "cancelLogin365";

    /**
     * 双击返回操作退出mainActivity
     */
    public static final String DOUBLE_CLICK_EXIT_APP = "doubleClickExitApp";

    public static final String GET_USER_FAMILY_INFO = "getUserFamilyInfo";

    /**
     * 用于Activity双击返回处理，finish Activity
     */
    public static final String FINISH = "finish";

    /**
     * TO_MAIN ('toMain'), GOTOMAIN ('goToMain') and IS_GO_TO_MAIN ('is_goto_main') are three
     * distinct strings, so a value put under one is not seen under the others.
     */
    public static final String TO_MAIN = "toMain";

    /**
     * 不处理返回操作
     */
    public static final String NO_PROCESS = "noProcess";

    /**
     * 绑定设备ID大小
     */
    public static final String BIND_SIZE = "bind_size";


    public static final String COMMON_DEVICE = "common_device";


    /**
     * Main界面Tab类型
     */
    public static final String BOTTOME_TAB_TYPE = "bottomTabType";

    /**
     * 微生活增加项的类型
     */
    public static final String VICENTER_ADD_ACTION_TYPE = "VICENTER_ADD_ACTION_TYPE";
    /**
     * 微生活增加项的位置
     */
    public static final String VICENTER_ADD_ACTION_POSITION = "VICENTER_ADD_ACTION_POSITION";

    /**
     * homeMate登录OK后，加载完service OK,设置OK后，结果
     */
    public static final String SERVER_LOGIN_RESULT = "serverLoginResult";


    /**
     * homeMate登录界面跳转智能家居
     */
    public static final String LOGIN_INTENT = "loginIntent";

    /**
     * 启动页码，用于引导页
     */
    public static final String ACTIVITY_CODE = "activityCode";
    /**
     * 用户名，用于从服务器重置设备时显示用户
     */
    public static final String USERNAME = "userName";
    /**
     * userId，用于储存到localDataBase
     */
    public static final String USERID = "userId";
    /**
     * familyId，用于储存到localDataBase
     */
    public static final String FAMILY_ID = "familyId";
    /**
     * family，用于储存到localDataBase
     */
    public static final String FAMILY = "family";
    /**
     * 密码，MD5格式,用于初次登录成功后写入SP
     */
    public static final String PASSWORD_MD5 = "md5Password";

    public static final String START_CAMERA = "startCamera";
    /**
     * Different from USERNAME ('userName'); a reader must pick the same key the sender used.
     */
    public static final String USERNAME_SHOW = "showUserName";
    public static final String ERROR_CODE = "errorCode";

    public static final String HB = "hb";
    /**
     * 编辑第一个设备
     */
    public static final String FIRST_EDIT_DEVICE = "first_edit_device";

    public static final String GATEWAY_UIDS = "gatewayUids";

    public static final String GATEWAYINFO_LIST = "gatewayList";

    /**
     * Separate from GATEWAY_UIDS ('gatewayUids') and from the singular UID ('uid') below; each
     * names its own extra.
     */
    public static final String UIDS = "uids";

    public static final String LOGIN_RESULT = "loginResult";

    /**
     * LOGIN_RESULT, LOGIN_SERVER_RESULT, SERVER_LOGIN_RESULT ('serverLoginResult') and
     * EVENT_LOGIN_RESULT ('login365Result') are four different strings despite the similar
     * wording.
     */
    public static final String LOGIN_SERVER_RESULT = "loginServerResult";

    /**
     * 联动条件类型：红外，开关等
     */
    public static final String LINKAGE_CONDITION_ACTION = "linkageConditionAction";
    /**
     * 智能联动TYPE
     */
    public static final String LINKAGE_CONDITION_TYPE = "IntelligentSceneConditionType";
    //萤石二维码

    public static final String YS_DEVICE_SERIAL = "serial";
    /**
     * Together with YS_DEVICE_SERIAL above, these keys carry the fields of the QR code group named
     * by the comment above: serial, code, model, then Wi-Fi name and password.
     */
    public static final String YS_DEVICE_CODE = "code";
    public static final String YS_DEVICE_MODEL = "model";
    public static final String YS_WIFI_SSID = "ssid";
    /**
     * The bare 'password' differs from PASSWORD_MD5's 'md5Password', so both can sit in one Intent
     * without replacing each other.
     */
    public static final String YS_WIFI_PASSOWRD = "password";
    public static final String CLOTHE_SHORSE_COUNTDOWN = "clotheShorseCountdown";

    /**
     * 新增设备的类型.
     */
    public static final String DEVICE_ADD_TYPE = "deviceType";

    /**
     * Not the same extra as DEVICE_ADD_TYPE, whose string is 'deviceType'.
     */
    public static final String DEVICE_TYPE_NAME = "deviceTypeName";
    public static final String APP_PRODUCT_TYPE = "productType";
    public static final String ADD_DEVICE_SCHEME = "add_device_scheme";
    public static final String AUTH_UNLOCK_DATA = "authUnlockData";
    public static final String DOOR_USER_DATA = "doorUserData";
    /**
     * The string is 'doorUserId', not a suffixed form of DOOR_USER_DATA's 'doorUserData'; retyping
     * it from the constant's name would not match.
     */
    public static final String DOOR_USER_DATA_ID = "doorUserId";

    public static final String ROOM = "room";
    public static final String FLOOR = "floor";


    public static final String UID = "uid";
    /**
     * Holds 'serial', the same string as YS_DEVICE_SERIAL, so both constants address one extra; a
     * value put under either replaces a value put under the other in the same Intent.
     */
    public static final String SERIAL = "serial";

    public static final String TARGET = "target";


    public final static String GOTOMAIN = "goToMain";
    /**
     * EventBus用
     */
    public final static String EVENT_LOGIN_RESULT = "login365Result";
    public final static String EVENT_LOAD_IMPORTANT_DATA_RESULT = "loadImportantData";

    public final static String LOAD_DATA_TYPE = "loadDataType";
    public final static String SWITCH_FAMILY = "switchFamily";

    /**
     * The string 'toMainSource' does not follow the constant's name, so search for the constant or
     * this literal when tracing its uses.
     */
    public final static String ACTIVITY_SOURCE = "toMainSource";
    public final static String ACTIVITY_NAME = "activityName";

    //加载数据
    public final static String LOAD = "LOAD_DATA";
    public final static String LOADED = "LOADED_DATA";
    /**
     * 'tableNames' and LOAD_TABLE's 'tableName' differ by one letter; they are separate keys and
     * must not be swapped.
     */
    public final static String LOAD_TABLES = "tableNames";
    public final static String LOAD_TABLE = "tableName";
    /**
     * LOAD, LOADED and LOAD_EVENT use upper-case strings, unlike most keys here; matching is
     * case-sensitive.
     */
    public final static String LOAD_EVENT = "LOAD_EVENT";

    /*********************** 安防的key值 ****************************/

    public final static String SECURITY = "security";//devicleId
    public final static String ARM_TYPE = "arm_type";//布防类型
    public static final String ACPANEL = "acpanel";//新版主机
    public final static String SECURITY_WARNING = "security_warning";//警告信息
    public final static String WARNING_MEMBER = "warning_member";//推送警告信息的成员（手机号码，邮箱地址等）
    public final static String WARNING_MEMBERS = "warning_members";//推送警告信息的成员数组（手机号码，邮箱地址等）

    public final static String MAX_SORT_NUM = "max_sort_num";

    //allone红外
    public final static String ALL_ONE_DATA = "all_one_data";
    public final static String ALL_ONE_REMOTE_IDS = "all_one_remote_ids";
    public final static String ALL_ONE_IR_KEY = "all_one_ir_key";
    public final static String ALL_ONE_SAVE_DATA = "all_one_save_data";


    public final static String SPLIST_SP_KEY = "splist_sp_key";

    public final static String IS_HOME_CLICK = "is_home_click";
    public final static String IS_VOICE_CLICK = "is_voice_click";
    public final static String IS_CHANGE_REMOTE = "is_change_remote";
    public final static String IS_START_LEARN = "is_start_learn";

    /**
     * Holds 'is_start_learn', the same string as IS_START_LEARN, so both constants refer to one
     * extra; putting one replaces whatever was put under the other in the same Intent.
     */
    public final static String ALLONE_LEARN_RID = "is_start_learn";

    public final static String IS_ACTION = "is_action";

    public final static String LIMIT_SET = "limit_set";

    public final static String RGB_SHOW = "RGB_SHOW";


    /**
     * 电视服务完成初始化
     */
    public final static String TV_SERVICE_INIT_FINISH_ACTION = "com.zenlavex.vihometv.service_init_finish_action";

    /**
     * 电视登陆完成
     */
    public final static String TV_LOGIN_FINISH_ACTION = "com.zenlavex.vihometv.login_finish_action";

    public static final String LOGIN_CONFIG = "loginConfig";
    public static final String START_APP = "startApp";

    /**
     * 重复闹钟通知ACTION
     */
    public static final String HOMEMATE_ALARM = "com.zenlavex.homemate.HOMEMATE_REPEATE_ALARM";

    /**
     * 二维码中产品型号
     */
    public static final String PRODUCTNAME = "productName";

    /**
     * hb上传过来的网关名称
     */
    public static final String HUB_NAME = "hubName";

    /**
     * 版本信息数组
     */
    public static final String UPDATEINFOS = "updateInfos";

    /**
     * 风扇遥控绑定关系
     */
    public static final String BIND_ACTION_TYPE = "bindActionType";

    /**
     * Separate from REMOTE_BIND ('remoteBind'); each key reads only what was put under its own
     * string.
     */
    public static final String IS_REMOTE_BIND = "isRemoteBind";

    /**
     * hub add result
     */
    public static final String HUB_RESULT = "com.zenlavex.homemate.HubResult";

    /**
     * hub add result list
     */
    public static final String HUB_RESULTS = "com.zenlavex.homemate.HubResults";

    /**
     * 背景音乐添加网关失败
     */
    public static final String BACKGROUND_MUSIC_SCAN_ERROR = "background_music_scan_error";
    /**
     * Distinct from TIMING ('timing') and TIMING_TYPE ('timing_type'); the shared prefix links no
     * values.
     */
    public static final String TIMING_GROUP = "timing_group";
    /* 音控面板编辑定时器 点击的节目名称可修改 */
    public static final String PAIR_PROGRAM_HAS_CHANNEL_NAME = "PairProgramHasChannelName";
    public static final String HUB_UPGRADE_EVENT = "hubUpgradeEvent";
    public static final String UNBIND_WIFI_DEVICE = "unbind_wifi_device";

    /**
     * 需要更新设备无的key
     */
    public static final String LOAD_PARAM = "loadParam";

    public static final String INTENT_SOURCE = "intentSourcce";
    public static final String CONNECT_AP = "connect_ap";

    public static final String QUERY_LATEST_MESSAGE = "queryLatestMessage";
    public static final String QUERY_USER_MESSAGE_TYPE = "queryUserMessageType";
    public static final String QUERY_MESSAGE_SECURITY = "queryMessageSecurity";
    public static final String QUERY_MESSAGE_COMMON = "queryMessageCommon";
    /**
     * 判断是创建联动还是场景
     */
    public static final String ADD_SCENE_LINKAGE_TYPE = "scene_type";
    /**
     * 传值指定到AddSceneActivity或AddLinkageActivity，在选择场景图案界面选图案保存用
     */
    public static final String CREATE_PRESUPPOSITION_SCENE = "create_presupposition_scene";
    /**
     * These two are ints, while every other member here is a String, so they can serve only as
     * extra values, never as extra names. ADD_SCENE is 1 and ADD_LINKAGE is 2; any other number
     * matches neither.
     */
    public static final int ADD_SCENE = 1;
    public static final int ADD_LINKAGE = 2;
    public static final String SCENE_PIC_KEY = "scene_key";
    public static final String ROOM_COMMON_SCENE_LIST = "room_common_scene_list";

    /**
     * 判断是否显示清空记录
     */
    public static final String IS_SHOW_CLEAR_RECORD = "isShowClearRecord";
    public static final String SHARE_DEVICE_USERS = "share_device_users";
    /**
     * 'selectMainTab' is neither TAB's 'tab' nor BOTTOME_TAB_TYPE's 'bottomTabType'; the three
     * keys are read independently.
     */
    public static final String SELECT_TAB = "selectMainTab";
    /**
     * 第三方推送消息透传所需类型标识
     */
    public final static String DATA_TYPE = "dataType";
    public final static String DIALOG_RESET = "resetDialog";
    /**
     * 后台云推送消息数据
     */
    public final static String INFO_PUSH_MSG = "infoPushMsg";

    public final static String IS_FROM_NOTIFICATION = "isFromNotification";
    /**
     * The bare word 'message' is generic, so any other extra named 'message' in the same Intent
     * occupies this same slot.
     */
    public final static String THIRD_PARTY_MESSAGE_KEY = "message";
    /**
     * 家庭被删除的推送消息数据
     */
    public final static String FAMILY_DELETED_PUSH_MSG = "FamilyDeletedPushMsg";

    public static final String UNBIND_HUD = "unbindHud";//网关解绑，网关设备数量为0
    /**
     * Its string ends in 'Hub' while UNBIND_HUD's ends in 'Hud'; match each by its exact literal.
     */
    public static final String BOUND_HUD = "boundHub";//绑定网关，网关设备数量大于0

    public final static String HUB_ALL_SEARCH = "hubAllSearch";

    public static final String MESSAGE_PUSH_TYPE = "message_push_type";

    public static final String HUB_UPGRADE_STATES = "hubUpgradeStates";
    public static final String DEVICE_NAME_TITLE = "deviceNameTitle";
    /**
     * 判断是不添加网关
     */
    public static final String ADD_HUB_BEAN = "addHubBean";
    /**
     * 已经删除的网关列表
     */
    public static final String DEL_FLAG_HUB_LIST = "delFlagHubList";

    /**
     * The string 'isSwitchToDefalut' does not follow the constant's name, so retyping the name as
     * a literal would not match.
     */
    public static final String IS_SWITCH_TO_DEFAULT_ROOM = "isSwitchToDefalut";

    //共享用户的id和昵称
    public static final String FAMILY_USERID_ID = "familyUserId";
    public static final String FAMILY_USERID_NICK = "familyUserNick";

    /**
     * 用于判断从入口进入使用
     */
    public final static String INIT_APPSETTING = "init_appsetting";

    public final static String IS_VOICE_CONTROL = "is_voice_control";
    /**
     * Holds 'is_voice_control', the same string as IS_VOICE_CONTROL above, so both constants
     * address one extra in any Intent.
     */
    public final static String TO_VOICE_ACTIVITY = "is_voice_control";

    /**
     * 用户类型(管理员和成员)
     */
    public static final String USER_TYPE = "uset_type";


    public static final String IS_ADD_CUSTOM_REMOTE_CONTROL = "is_add_custom_remote_control";


    /**
     * 蓝牙锁用到的key见deviceId
     */
    public static final String BLE_MAC = "ble_mac";
    public static final String BLE_SECRET_KEY = "ble_secret_key";
    public static final String BLE_HAS_USER = "ble_has_user";
    /**
     * Differs from BLE_DOOR_USER below only by '_list', and both are separate from DOOR_USER_DATA
     * ('doorUserData').
     */
    public static final String BLE_DOOR_USER_LIST = "ble_door_user_list";
    public static final String BLE_DOOR_USER = "ble_door_user";
    /**
     * 蓝牙锁询问服务器modelId
     */
    public static final String MODEL_ID = "modelId";

    public static final String BLE_FINGER_ITEM = "ble_default_finger_item";
    public static final String BLE_FINGER_NAME = "ble_default_finger_name";
    public static final String BLE_FINGER_POS = "ble_finger_pos";
    public static final String BLE_FINGER_VALID_NBR = "ble_finger_valid_nbr";
    public static final String BLE_PWD_POS = "ble_pwd_pos";
    public static final String BLE_PWD = "ble_pwd";
    /**
     * Unlike its neighbours, this string has no 'ble_' prefix and is camelCase ('authorizedId').
     */
    public static final String BLE_AUTHORIZED = "authorizedId";
    public static final String BLE_HAND_SHAKE_RESULT = "ble_hankshake_result";
    public static final String BLE_AUTH_UNLOCK = "ble_auth_unlock";
    public static final String IS_BLE_SHOULD_RESET = "is_ble_should_reset";
    public static final String IS_BLE_BINDED = "is_ble_binded";

    /**
     * 根据该key增加或者修改联动条件
     */
    public static final String LINKAGE_CONDITION = "linkage_condition";
    /**
     * 根据该key增加或者修改联动条件index
     */
    public static final String LINKAGE_CONDITION_INDEX = "linkage_condition_index";
    /**
     * 根据该key来判断uid是否存在
     */
    public static final String LINKAGE_CONDITION_DEL_FLAG = "linkage_condition_del_flag";
    /**
     * 联动条件设置为：满足条件其一，其二
     */
    public static final String CONDITION_RELATION = "condition_relation";
    public static final String ADD_RESULT_TYPE = "add_result_type";


    /**
     * 根据该key来判断蓝牙锁的状态
     */
    public static final String BLE_NWK_STATUS = "nwk_status";
    /**
     * 根据该key来判断去新添加蓝牙锁，或者去用户列表
     */
    public static final String TYPE_TO = "type_to";
    /**
     * 根据该key来判断去添加蓝牙锁的连接进度
     */
    public static final String TYPE_TO_WHEN_CONNECT = "type_to_when_connect";

    /**
     * ACTIVITY_FROM ('activity_from'), APP_FROM ('appFrom'), FROM ('from') and INTENT_SOURCE
     * ('intentSourcce') are four separate keys, so senders and readers must agree on which one
     * carries the origin.
     */
    public static final String ACTIVITY_FROM = "activity_from";

    public static final String BLE_DEVICE = "ble_device";


    public static final String IS_SCENE_RETRY = "is_scene_retry";

    public static final String ZIGBEE_MAC = "zigbee_mac";

    public static final String APP_FROM = "appFrom";

    /**
     * 报警器key
     */
    public static final String ALARM_KEEP_TIME = "alarm_keep_time";//持续时间
    public static final String ALARM_MEDIA_TYPE = "alarm_media_type";//多媒体类型key
    public static final String SET_WIFI_SSID = "set_wifi_ssid";//主机改热点设置的名字

    public static final String IS_WIDGET_CLICK = "is_widget_click";
    /**
     * Not the same string as Android's AppWidgetManager.EXTRA_APPWIDGET_ID, which is
     * 'appWidgetId'; an id the system puts under that name is not found under this key.
     */
    public static final String EXTRA_APPWIDGET_ID = "extra_appwidget_id";
    /**
     * SD/涂鸦二维码跳转自SDCameraQRCodeActivity
     */
    public final static String QRCODE = "QRCode";

    /**
     * 接收转大米的设备二维码的字段
     */
    public static final String DEVICE_QRCODE_INFO = "deviceQrCodeInfo";


    /**
     * 是否要检测谁再家的权限
     */
    public static final String AUTHORITY_SCENE_LIST = "authority_list";

    /**
     * 固件升级时检测升级信息的firmwareVersions
     */
    public static final String FIRMWARE_VERSIONS = "firmware_versions";
    /**
     * 是否需要强制升级固件key
     */
    public static final String IS_FORCE_UPDATE = "is_force_update";

    /**
     * VIEW列表遥控器
     */
    public static final String VIEW_LIST = "view_list";

    public static final String FAST_INDEX = "fast_index";


    public static final String IS_GO_TO_MAIN = "is_goto_main";

    public static final String WEB_TITLE = "web_title";

    public static final String IS_SET_WEB_TITLE = "is_set_web_title";

    public static final String NEED_SHOW_SHARE = "need_show_share";
    /**
     * 是否显示“大米为你推荐”模块
     */
    public static final String IS_SUPERIOR_PRODUCT = "isSuperiorProduct";
    public static final String IS_CALCULATE_TIME = "isCalculateTime";

    public static final String ISSHOWGOODSDETAIL = "isShowGoodsDetail";

    public static final String TAOBAO_GOODS_URL_KEY = "taobao_goods_url_key";

    public static final String MIXPAD_CHECK_BIND_STATUS = "checkMixPadBindStatus";

    public static final String CHANNEL = "channel";//渠道号
    public static final String CUSTOM_CHANNEL = "custom_channel";//是否定制渠道
    public static final String CHANNEL_NAME = "channel_name";//渠道名称
    public static final String THEME = "theme";//渠道主题
    public static final String DEFAULT_SSID = "default_ssid";//渠道默认wifi前缀

    public static final String MIXPAD_CHECK_NETWORK = "mixPadCheckNetwork";

    public static final String APP_APK_FILE = "appApkFile";

    /**
     * Just 'data', as generic as THIRD_PARTY_MESSAGE_KEY's 'message'; any other extra named 'data'
     * in the same Intent or Bundle shares this slot.
     */
    public final static String FCM_DATA = "data";

    public final static String IS_AUTO_LOGIN = "isAutoLogin";

    public final static String IS_GET_REMOTE_STB = "isGetRemoteSTB";

    public final static String JSON_DATA = "jsonData";


    //注册类型
    public static final String REGISTER_TYPE = "register_type";
    /**
     * Each of the three register keys is its own string; a value put under REGISTER_TYPE_PHONE is
     * not visible through REGISTER_TYPE, and the reverse also holds.
     */
    public static final String REGISTER_TYPE_PHONE = "register_type_phone";
    public static final String REGISTER_TYPE_EMAIL = "register_type_email";


}
