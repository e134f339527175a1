/*
 * Defines the app's integer result codes and three static checks that sort a code into classes.
 * isProtocolErrorCode splits the range at SOCKET_EXCEPTION (258): 0 to 257 count as protocol
 * codes, while 258 and above, including the 500, 5006 and 10505 range values, do not.
 * isDataNotExit and isCommonError compare against fixed sets with ==, so one code can be in
 * several classes at once; for example 30 is a protocol code, a data-not-exist code and a common
 * error. The checks keep no state and can be called in any order.
 */
package com.zenlavex.homemate.data;

/**
 * Only constants and static methods, so code is read as ErrorCode.X and no instance is needed; a
 * value placed anywhere in the file is classed only by its number and by whether a check lists it.
 */
public class ErrorCode {
    //    所有业务的成功，可用作isSuccess()的判断。
    public static final int SUCCESS = 0;
    // 所有业务的不确定错误，可用作isSuccess()的判断。
    public static final int FAIL = 1;
    // 未登录、Session过期错误，也可用作isSuccess()的判断。
    public static final int NOT_LOGIN_ERROR = 2;

    // 上传存储已满错误
    public static final int STORAGE_FULL_ERROR = 3;

    // 保存学习红外码存储已满错误
    public static final int LOAD_IR_STORAGE_FULL_ERROR = 4;

    // ######################## Wi-Fi设备及Gateway相关############################################
    // 设备/Gateway/Wan Door 已被绑定错误
    public static final int GATEWAY_BINDED = 5;

    /**
     * Value 6 is below 258, so isProtocolErrorCode returns true, but neither set check lists it,
     * so isCommonError and isDataNotExit return false.
     */
    public static final int GATEWAY_NOT_BINDED = 6;

    // Gateway与服务器连接失败
    public static final int GATEWAY_DISCONNECT_SERVER = 7;

    // 设备离线错误
    public static final int DEVICE_OFFLINE = 8;

    /**
     * Value 9 is a protocol code and is absent from isCommonError, unlike DEVICE_OFFLINE (8) just
     * above it.
     */
    public static final int USER_NOT_BINDED = 9;

    /**
     * Kept separate from WIFI_TIMING_COUNT_MAX_ERROR (49); neither value is in the common-error
     * set, so callers must test each one on its own.
     */
    public static final int TIMING_COUNT_MAX_ERROR = 10;


    // #############################Cloud###################################################
    // 手机或者验证码不匹配错误
    public static final int PHONE_CODE_NOT_MATCH = 11;

    // 密码错误
    public static final int USER_PASSWORD_ERROR = 12;

    //注册错误
    public static final int USER_REGISTER_ERROR = 13;

    //验证码过期
    public static final int AUTH_CODE_EXPIRED = 14;

    //验证码错误
    public static final int AUTH_CODE_ERROR = 15;

    //用户不存在。
    public static final int USER_NOT_EXIST_ERROR = 16;

    // Session过期错误,即用户在其它设备登录
    public static final int SESSION_EXPIRED = 17;

    /**
     * Value 18 is listed in isCommonError, so it reports true there as well as for
     * isProtocolErrorCode.
     */
    public static final int BIND_PHONE_FAIL = 18;

    /**
     * Value 19 is in the common-error set, the same as BIND_PHONE_FAIL.
     */
    public static final int BIND_EMAIL_FAIL = 19;

    /**
     * Value 20 is not in the common-error set, so isCommonError(20) is false.
     */
    public static final int EMAIL_CODE_NOT_MATCH = 20;

    /**
     * Value 21 is missing from isCommonError while CHANGE_PASSWORD_ERROR (22) is present, so the
     * two password codes take different paths through that check.
     */
    public static final int RESET_PASSWORD_ERROR = 21;

    public static final int CHANGE_PASSWORD_ERROR = 22;


    /**
     * Value 24 is in the common-error set.
     */
    public static final int ADMIN_LOGIN_SERVER_ERROR = 24;

    /**
     * Value 25 is in the common-error set.
     */
    public static final int MULTI_ADMIN_LOGIN_ERROR = 25;

    /**
     * isDataNotExit(26) returns true, but 26 is not in isCommonError, so a caller checking both
     * gets true and then false.
     */
    public static final int DATA_NOT_EXIST = 26;

    /**
     * Value 27 is not in either set check; it is only a protocol code.
     */
    public static final int DEVICE_HAS_BIND = 27;

    /**
     * Value 28 is classed only as a protocol code.
     */
    public static final int SERIAL_SAME_ERROR = 28;

    /**
     * Despite the TIMEOUT prefix the value is 29, below 258, so isProtocolErrorCode treats it as a
     * protocol code, unlike the TIMEOUT_ constants from 261 up.
     */
    public static final int TIMEOUT_BIND = 29;

    /**
     * Value 30 is the only constant that both isDataNotExit and isCommonError accept.
     */
    public static final int DEVICE_NOT_BIND_USERID = 30;

    /**
     * Value 31 is in the common-error set, as are 32 and 33 below.
     */
    public static final int INVITE_UNREGISTER = 31;

    public static final int INVITE_YOURSELF = 32;

    public static final int INVITE_EXIST = 33;

    /**
     * Declared among the 30s but valued 115, next to 116 and 125 below; all three are under 258
     * and none is in isCommonError.
     */
    public static final int INVITE_EXITS_ADMIN = 115;

    public static final int INVITE_NO_ADMIN = 116;

    public static final int ADMIN_ACCOUNT_NOT_EXIST = 125;

    /**
     * Value 34 is in the common-error set.
     */
    public static final int INVITE_FORBID = 34;

    /**
     * Value 36 is in the common-error set, as are 37 and 38 below.
     */
    public static final int HAS_HANDLE = 36;

    public static final int INVITE_NO_DEVICE = 37;

    public static final int TIMING_EXIST = 38;

    /**
     * Value 39 is not in isCommonError, so isCommonError(39) returns false.
     */
    public static final int SPECIAL_CHAR_ERROR = 39;

    /**
     * Value 40 is checked in isCommonError's second group of comparisons, along with 41, 42, 44,
     * 45 and 46.
     */
    public static final int CLOTHESHORSE_SET_FAIL = 40;//晒衣架配网

    public static final int DATA_CHANGED = 41;

    public static final int VICENTER_BUSY = 42;

    /**
     * Value 43 sits among common codes 42 and 44 but is not itself in isCommonError.
     */
    public static final int NO_GREETINGS = 43;

    public static final int SPECIAL_VICENTER_NETWORKING = 44;

    public static final int ROOM_DELETED = 45;

    /**
     * Value 46 is in the common-error set.
     */
    public static final int AUTH_UNLOCK_RESEND_NO_DATA = 46;
    // 倒计时失败,设备离线
    public static final int COUNTDOWN_FAIL_OFFLINE = 47;
    // 当前登录用户没有绑定设备网关错误
    public static final int GATEWAY_BIND_NOT_EXIST = 48;
    // 定时个数超过最大限制
    public static final int WIFI_TIMING_COUNT_MAX_ERROR = 49;
    // 倒计时个数超过最大限制
    public static final int WIFI_COUNTDOWN_COUNT_MAX_ERROR = 50;
    // 设备网关信息时间不是最新的
    public static final int DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE = 51;
    // 未登录
    public static final int NOT_LOGIN = 52;

    //修改数据库失败，一般为参数有误导致。
    public static final int MODIFY_FAILURE = 53;
    //上传文件格式错误
    public static final int UPLOAD_FILE_FORMAT_ERROR = 54;
    //文件上传MD5检验失败
    public static final int MD5_CHECK_FAILURE = 55;
    //头像未保存
    public static final int HEAD_NOT_SET = 56;
    //输入用户服务器已超过最大限制
    public static final int NO_USE_TIPS = 57;
    //未被授权
    public static final int USER_NO_AUTHORIZE = 58;
    //设备正处于红外配码的状态
    public static final int IR_IS_LEARNING = 59;
    //没有管理员权限
    public static final int NO_ADMIN_PERMISSIONS = 60;
    //设备未被绑定
    public static final int DEVICE_NOT_BOUND = 61;

    /**
     * Value 62 is in the common-error set.
     */
    public static final int BIND_OTHER_ACCOUNT = 62;
    //安防报警人数超过限制
    public static final int SECURITY_MEMBER_LIMIT = 63;
    //安防报警人员已经存在
    public static final int SECURITY_MEMBER_EXIST = 64;
    //开始时间与结束时间相同
    public static final int START_TIME_AND_END_TIME_IS_SAME = 65;
    //情景联动已经存在
    public static final int MODE_EXIST = 66;
    //多个情景联动动作相同
    public static final int COLLECTION_EXIST = 67;
    //中继器正在升级
    public static final int HUB_UPGRADING = 68;

    //数据过期（缺少算法版本）
    public static final int DATA_NEED_UPDATE = 70;
    //中继器拒绝某些设备绑定
    public static final int BIND_PARTIAL_SUCCESS = 71;
    //面板的某个按键已经被订阅了
    public static final int SUBSCRIBE_EXIST = 72;

    /**
     * Values 73, 74 and 75 below are protocol codes only; none is in either set check.
     */
    public static final int DEVICE_NO_RESPONSE = 73;

    public static final int OUT_MAX_NUMBER = 74;

    /**
     * Not recognised by isDataNotExit, which accepts only 26 and 30, so isDataNotExit(75) is
     * false.
     */
    public static final int FAMILY_NOT_EXIST = 75;
    //联动计划时间冲突
    public static final int LINKAGE_EXECUTIO_TIME_CONFICT = 76;

    /**
     * Value 107 is a protocol code only, as are 108 and 111 below.
     */
    public static final int FAMILY_NO_HOST = 107;

    public static final int FAMILY_ALL_HOST_OFFLINE = 108;
    //this hub has bound another family
    public static final int HUB_BOUND_OTHER_FAMILY = 109;

    /**
     * Value 111 is below 258, so isProtocolErrorCode(111) is true.
     */
    public static final int HUB_VERSION_TOO_OLD = 111;
    //设备已经存在不允许绑定mini hub.
    public static final int BIND_HUB_REJECTED_EXIST_MINIHUB = 112;
    //不支持绑定mini hub.
    public static final int BIND_HUB_NOT_SUPPORT_MINIHUB = 113;
    //不支持此命令.
    public static final int ERROR_COMMAND_NOT_SUPPORT = 114;
    //HUB已被当前家庭绑定
    public static final int HUB_BOUND_BY_CURRENT_FAMILY = 117;
    //Zigbee设备无相应，可能已被删除或重置
    public static final int ZIGBEE_DEVICE_CONTROL_NOT_RESPONSE = 141;
    //Zigbee设备离线
    public static final int ZIGBEE_DEVICE_OFFLINE = 142;

	/*失败--硬件存储满*/
    public static final int DEVICE_FULL_STORE = 135;
	/*失败--硬件资源不足*/
    public static final int LACK_OF_RESOURCES = 137;
	/*HUB UID报错
	 * 调用绑定HUB时，如果传入的UID不是由小写的16进制字母或数字+"-whub"组成*/
    public static final int HUB_UID_ERROR = 138;

    // #############################发送码控制类###########################################

    /*Socket在输入输出流中发生异常*/
    public static final int SOCKET_EXCEPTION = 258;
    /*香令为空*/
    public static final int COMMAND_EMPTY = 259;
    /*香令携带的参数为空*/
    public static final int ARGUMENT_EMPTY = 260;
    /*远程遥控超时*/
    public static final int TIMEOUT_RK = 261;
    /*绑定云端账号超时*/
    public static final int TIMEOUT_CL = 262;
    /*获取开关状态超时*/
    public static final int TIMEOUT_QS = 263;
    /*获取设备信息超时*/
    public static final int TIMEOUT_QD = 264;
    /*获取小时的状态信息超时*/
    public static final int TIMEOUT_GSC = 265;
    /*增加局域网设备超时*/
    public static final int TIMEOUT_CSC = 266;
    /*注册用户超时*/
    public static final int REGISTER_ERROR = 267;
    /*更新用户信息超时*/
    public static final int TIMEOUT_CU = 268;
    /*由另一台手机控制操作设备，使之到达某个状态超时*/
    public static final int TIMEOUT_DU = 269;
    /*修改MAC过滤的属性数值*/
    public static final int TIMEOUT_MP = 270;
    /*配置S10和MIDO*/
    public static final int TIMEOUT_CS = 271;
    /*申请远程遥控次数超时*/
    public static final int TIMEOUT_AR = 272;
    /*获取发送码超时*/
    public static final int TIMEOUT_AF = 273;
    /*申请红外遥控器别名超时*/
    public static final int TIMEOUT_AD = 274;
    /*门铃远程遥控超时*/
    public static final int TIMEOUT_MR = 275;
    /*获取门铃发送码超时*/
    public static final int TIMEOUT_MF = 276;
    /*为门铃设置名字超时*/
    public static final int TIMEOUT_MD = 277;
    /*一级远程遥控超时*/
    public static final int TIMEOUT_DR = 278;
    /*获取遥控器按钮地址超时*/
    public static final int TIMEOUT_DF = 279;
    /*为遥控器设置按钮名字超时*/
    public static final int TIMEOUT_DD = 280;
    /*获取门铃的名字超时*/
    public static final int TIMEOUT_MN = 281;
    /*获取遥控器的名字超时*/
    public static final int TIMEOUT_ND = 282;
    /*平台心跳请求超时*/
    public static final int TIMEOUT_HB = 283;
    /*获取所有遥控器的名字与设备的数量超时*/
    public static final int TIMEOUT_DS = 284;
    /*删除硬件设备的老用户和老密码超时*/
    public static final int TIMEOUT_DBD = 285;
    /*删除设备超时*/
    public static final int TIMEOUT_CD = 286;
    /*学习红外超时*/
    public static final int TIMEOUT_AFR = 287;
    /*二级遥控器设置按钮名字超时*/
    public static final int TIMEOUT_SL = 288;
    /*获取二级遥控器按按钮名字超时*/
    public static final int TIMEOUT_SO = 289;
    /*二级远程遥控超时*/
    public static final int TIMEOUT_AT = 290;
    /*获取模拟遥控器发送码超时*/
    public static final int TIMEOUT_MT = 291;
    /*获取数字发送码超时*/
    public static final int TIMEOUT_DT = 292;
    /*红外模拟二级超时*/
    public static final int TIMEOUT_ACT = 293;
    /*登录超时*/
    public static final int TIMEOUT_LO = 294;
    /*删除设备超时*/
    public static final int TIMEOUT_DC = 295;
    /*为AllOne设置名字超时*/
    public static final int TIMEOUT_AL = 296;
    /*Miniup远程遥控超时*/
    public static final int TIMEOUT_ML = 297;
    /*禁用密钥键钥超时*/
    public static final int TIMEOUT_DLK = 298;
    /*启用AllOne密钥发送释码超时*/
    public static final int TIMEOUT_AIK = 299;
    /*启用Miniup密钥发送释码超时*/
    public static final int TIMEOUT_MIK = 300;
    /*删除AllOne密钥超时*/
    public static final int TIMEOUT_DIK = 301;
    /*申请遥控器别名超时*/
    public static final int TIMEOUT_AC = 302;
    /*搜索UID超时*/
    public static final int TIMEOUT_UB = 303;
    /*重复激活*/
    public static final int REPEATE_ACATION = 311;
    /*MNDS搜索不到网关*/
    public static final int MNDS_NOT_FOUND_GATEWAY = 312;
    /*用户没有相该网关的管理权，也就是没有绑定*/
    public static final int USER_NOT_BIND_GATEWAY = 313;
    /*登录失败*/
    public static final int LOGIN_FAIL = 314;
    /*登录一部份网关失败*/
    public static final int LOGIN_SOME_GATEWAY_FAIL = 315;
    /*Wi-Fi与网关断开*/
    public static final int WIFI_DISCONNECT = 316;
    /*手机与服务器间的错误*/
    public static final int PHONE_ERROR = 317;
    /*服务器与网关间的消息错误*/
    public static final int LOGIN_MESSAGE_ERROR = 318;
    /*登录过程中断开网络*/
    public static final int NET_DISCONNECT = 319;
    /*密码错误*/
    public static final int PASSWORD_ERROR = 321;
    /*信息超时*/
    public static final int TIMEOUT = 322;
    /*存储空间不够*/
    public static final int STORAGE_SPACE_IS_FULL = 323;
    /*无效星期*/
    public static final int INVALID_WEEK = 324;
    /*重连成功*/
    public static final int RECONNECT_SUCCESS = 325;
    /*定时器个数错误*/
    public static final int FOUR_TIMER_ERROR = 326;
    /*定时器分钟与小时数都相等错误*/
    public static final int TIMER_MSG_EQUAL_ERROR = 327;
    /*名字错误*/
    public static final int NAME_ERROR = 328;
    /*获取中继状态*/
    public static final int TIMEOUT_AS = 329;
    /*登录回应没有order*/
    public static final int BIND_NONE_ORDER = 330;
    /*没有选择房间*/
    public static final int ROOM_NOT_SELECT = 332;
    /*情景模式个数超出最大限制*/
    public static final int SCENE_COUNT_MAX_ERROR = 333;
    /*设备名为空*/
    public static final int DEVICE_NAME_NULL = 334;
    /*修改情景模式名称失败*/
    public static final int ERROR_SL = 335;
    /*情景模式名称为空*/
    public static final int SCENE_NAME_EMPTY_ERROR = 336;
    /*情景模式绑定设备为空*/
    public static final int SCENE_BIND_NO_DEVICE = 337;
    /*重连成功*/
    public static final int RECONNECT_SOCKET_SUCCESS = 338;

    /**
     * Value 339 is at or above 258, so isProtocolErrorCode returns false for it.
     */
    public static final int REMOTE_NOT_ENTER_SETTING = 339;

    /**
     * Value 340 is not a protocol code and is in neither set check.
     */
    public static final int NOT_COMPLETE = 340;
    /*获取情景模式下设备列表超时*/
    public static final int TIMEOUT_GEC = 341;
    /*修改情景模式下设备列表超时*/
    public static final int TIMEOUT_CEC = 342;
    /*获取宁皓网关的一些参数*/
    public static final int TIMEOUT_SN = 343;
    /*不存在相关的编号*/
    public static final int DK_NOT_FOUND = 344;
    /*红外设备名为空*/
    public static final int DEVICE_NAME_IR_NULL = 345;
    /*联动没有条件*/
    public static final int LINKAGE_NONE_CONDITION = 347;
    /*联动没有设置时间和星期*/
    public static final int LINKAGE_NONE_TIME_AND_WEEK = 348;

    /**
     * Value 349 is one of the few codes at or above 258 that isCommonError accepts, along with
     * 258, 316, 317, 318, 319 and 321.
     */
    public static final int REMOTE_ERROR = 349;
    /*用户已存在*/
    public static final int USER_EXIST = 350;

    /**
     * Value 351 is not in isCommonError, so isCommonError returns false for it.
     */
    public static final int NOT_FOUND_VICETER_HOST = 351;
    /*定位权限被拒绝*/
    public static final int PERMISSION_POSITION_REFUSE = 352;

    //配置MINI HUB的网络信息
    public static final int TIMEOUT_QW = 353;

    /**
     * 没有选择设备，不允许配置
     */
    public static final int CLOSE_SHORSE_DEVICE_EMPTY = 354;

    /**
     * AS51	超过设备最大倒记时数量	获取倒记时
     * AD51	超过设备最倒记时数量	添加倒记时
     * MD51	超过设备最大倒记时数量	修改倒记时
     * DT51	超过设备最大倒记时数量	删除倒记时
     * ACT51	超过设备最大倒记时数量	添加联动倒记时
     */
    public static final int TIMEOUT_ACD = 355;    /*添加倒记时超时*/
    /**
     * Values 355 to 359 on these lines are all at or above 258, so none is a protocol code, and
     * none is in isCommonError.
     */
    public static final int TIMEOUT_MCD = 356;    /*修改倒记时超时*/
    public static final int TIMEOUT_DCD = 357;    /*删除倒记时超时*/
    public static final int TIMEOUT_ACCD = 358;   /*添加联动倒记时超时*/
    /**
     * Value 359 is the last in this run; the next constant below uses 110, so the numbers in the
     * file do not rise in order.
     */
    public static final int COUNTDOWN_EXIST = 359; /*设备倒记时已存在*/

    //同一个设备绑定的遥控器设备超出最大限制
    public static final int IR_DEVICE_ADD_MAX_ERROR = 110;
    //联动绑定的同类型设备超出最大限制
    public static final int LINKAGE_BIND_MAX_ERROR = 365;
    /**
     * 用户未绑定设备中继器,该错误码只用于apphone
     */
    public static final int USER_NOT_BIND_HUB_BY_APP = 366;
    /**
     * 门铃已权限,用在APphone
     */
    public static final int DOOR_HAS_AUTH = 367;
    /**
     * 操作过于频繁，用于防止频繁向云端发送请求
     */
    public static final int CLICK_FAST = 368;

    /**
     * 查询不到修改的中继器
     */
    public static final int HUBS_NOT_FOUND = 369;

    /*联动名字为空*/
    public static final int LINKAGE_NAME_EMPTY_ERROR = 370;
    /*没有选择家庭*/
    public static final int FAMILY_NO_BOUND = 371;

    /**
     * Value 372 is not a protocol code, while ZIGBEE_DEVICE_OFFLINE (142) is, so the two offline
     * codes take opposite results from isProtocolErrorCode.
     */
    public static final int ZIGBEE_DEVICE_OFFLINE_FOR_APP = 372;
    /**
     * Value 373 is not in either set check.
     */
    public static final int HUB_OFFLINE = 373;

    /**
     * Values from 500 upward are all above 258, so isProtocolErrorCode returns false for every
     * one, and none is in isCommonError.
     */
    public static final int ERROR_CODE_SMARTLOCK_BLE_TEMPORARY_PASSWORD_COUNT_ERROR = 500;
    public static final int BLE_USER_COUNT_OUT_OF_25 = 501;
    public static final int QR_CODE_EXPIRE = 502;
    /**
     * Value 5006 does not follow the 500s sequence; it is still greater than 258, so
     * isProtocolErrorCode(5006) is false.
     */
    public static final int TIMEOUR_SCAN_BLUETOOTH = 5006;
    public static final int BLUETOOTH_KEY_TYPE_ERROR = 503;
    public static final int NO_SECURITY_DEVICE = 503;
    public static final int DATA_HAD_MODIFY = 504;
    public static final int APP_UPGRADE_NO_NEW_VERSION = 506;/*已经是最新的版本*/
    /**
     * Value 10505 is not a protocol code; isProtocolErrorCode(10505) is false.
     */
    public static final int BLUETOOTH_READ_SAME_RECORD = 10505; /*蓝牙密钥操作记录重复*/
    /**
     * Value 10506 is not a protocol code and is in neither set check.
     */
    public static final int LOCK_TIME_EARLIER = 10506; /*前一条记录时间晚于当前记录时间*/
    public static final int NOT_CHINATELECOM_NET = 507; /*浙江天翼平台 号码绑定成功，但该设备不在天翼CNMix管理后台可以操作此设备的管理员权限者的名下*/

    /**
     * 判断Http协议错误码.
     *
     * @param errorCode 错误码
     * @return 是Http协议错误码。
     */
    public static boolean isProtocolErrorCode(int errorCode) {
    /*Socket开始错误的分割点*/
        return errorCode < SOCKET_EXCEPTION;
    }

    /**
     * 是否在本地找不到数据的错误.
     *
     * @param errorCode 错误码
     * @return 找不到数据的错误，true:找不到，false:异常。
     */
    public static boolean isDataNotExit(int errorCode) {
        // Only two values pass: 26 gives true, 30 gives true, and every other code, including 0
        // and FAMILY_NOT_EXIST (75), gives false.
        return errorCode == DATA_NOT_EXIST || errorCode == DEVICE_NOT_BIND_USERID;
    }

    /**
     * 是否是常见错误码.
     *
     * @param errorCode 错误码
     * @return 常见错误码，true:是，false:不是。
     */
    public static boolean isCommonError(int errorCode) {
        // Short-circuit OR of equality tests, so the first match returns true and a code outside
        // the list, such as SUCCESS (0), FAIL (1) or 5006, returns false. The list includes codes
        // from both sides of the 258 split; for example 258 is common but not a protocol code, and
        // 8 is both.
        return errorCode == DEVICE_OFFLINE ||
                errorCode == USER_PASSWORD_ERROR ||
                errorCode == USER_REGISTER_ERROR ||
                errorCode == AUTH_CODE_ERROR ||
                errorCode == BIND_PHONE_FAIL ||
                errorCode == BIND_EMAIL_FAIL ||
                errorCode == CHANGE_PASSWORD_ERROR ||
                errorCode == ADMIN_LOGIN_SERVER_ERROR ||
                errorCode == MULTI_ADMIN_LOGIN_ERROR ||
                errorCode == DEVICE_NOT_BIND_USERID ||
                errorCode == INVITE_UNREGISTER ||
                errorCode == INVITE_YOURSELF ||
                errorCode == INVITE_EXIST ||
                errorCode == INVITE_FORBID ||
                errorCode == HAS_HANDLE ||
                errorCode == INVITE_NO_DEVICE ||
                errorCode == TIMING_EXIST ||
                errorCode == DEVICE_FULL_STORE ||
                errorCode == LACK_OF_RESOURCES ||
                errorCode == SOCKET_EXCEPTION ||
                errorCode == WIFI_DISCONNECT ||
                errorCode == PHONE_ERROR ||
                errorCode == LOGIN_MESSAGE_ERROR ||
                errorCode == NET_DISCONNECT ||
                errorCode == PASSWORD_ERROR ||
                errorCode == REMOTE_ERROR ||
                errorCode == GATEWAY_DISCONNECT_SERVER ||
                errorCode == SPECIAL_VICENTER_NETWORKING ||

                errorCode == CLOTHESHORSE_SET_FAIL ||
                errorCode == DATA_CHANGED ||
                errorCode == VICENTER_BUSY ||
                errorCode == ROOM_DELETED ||
                errorCode == AUTH_UNLOCK_RESEND_NO_DATA ||
                errorCode == COUNTDOWN_FAIL_OFFLINE ||
                errorCode == GATEWAY_BIND_NOT_EXIST ||
                errorCode == NO_ADMIN_PERMISSIONS ||
                errorCode == DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE ||
                errorCode == MODIFY_FAILURE ||
                errorCode == UPLOAD_FILE_FORMAT_ERROR ||
                errorCode == MD5_CHECK_FAILURE ||
                errorCode == HEAD_NOT_SET ||
                errorCode == NO_USE_TIPS ||
                errorCode == DEVICE_NOT_BOUND ||
                errorCode == BIND_OTHER_ACCOUNT ||
                errorCode == START_TIME_AND_END_TIME_IS_SAME ||
                errorCode == COLLECTION_EXIST ||
                errorCode == HUB_UPGRADING
                ;

    }

}
