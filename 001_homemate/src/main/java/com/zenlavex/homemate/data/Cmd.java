package com.zenlavex.homemate.data;

/**
 * 命令字
 *
 */
public class Cmd {
    /**
     * Remote Key --自定义红外遥控
     */
    public static final int VIHOME_CMD_RK = 0;
    /**
     * Get Broadlink Devices List -- 获取绑定到同一 WAN 网络的中控上的能被学习的红外设备列表和 4CH 模块列表
     */
    public static final int VIHOME_CMD_GB = 1;
    /**
     * Create Area --创建分区
     */
    public static final int VIHOME_CMD_CL = 2;
    /**
     * Query All Area --查询标准分区版本和自定义分区版本
     */
    public static final int VIHOME_CMD_QS = 3;
    /**
     * Query Homemate Device by class and type--查询 Homemate 同类型设备
     */
    public static final int VIHOME_CMD_QD = 4;
    /**
     * Delete Area -- 删除分区
     */
    public static final int VIHOME_CMD_DC = 5;
    /**
     * Create Scene --创建 Scene
     */
    public static final int VIHOME_CMD_CS = 47;
    /**
     * Add New Area -- 增加一个新的分区
     */
    public static final int VIHOME_CMD_AF = 7;
    /**
     * Add New Room --增加一个新的区域
     */
    public static final int VIHOME_CMD_AR = 8;
    /**
     * Modify All Area --修改所有的分区
     */
    public static final int VIHOME_CMD_MF = 9;
    /**
     * Modify A Room --修改单个区域信息
     */
    public static final int VIHOME_CMD_MR = 10;
    /**
     * Delete A Room Information --删除单个区域信息，同时删除跟该区域相关的所有数据和设置
     */
    public static final int VIHOME_CMD_DR = 13;
    /**
     * Delete Multiple Room Information --删除多个区域信息，同时删除跟这些区域相关的所有数据和设置
     */
    public static final int VIHOME_CMD_DF = 12;

    /**
     * Add Multiple Room Information --添加多个区域信息，同时给这些区域添加相关的所有数据和设置
     */
    public static final int VIHOME_CMD_AFR = 52;
    /**
     * Modify Multiple Room Information --修改多个区域信息
     */
    public static final int VIHOME_CMD_MN = 11;

    /**
     * Modify Device Information --更改设备信息
     */
    public static final int VIHOME_CMD_MD = 14;
    /**
     * Modify List Of Devices Information --更改设备信息
     */
    public static final int VIHOME_CMD_CD = 15;
    /**
     * Modify Scene Device Information --用于推荐场景创建时设备选择
     */
    public static final int VIHOME_CMD_MC = 16;
    /**
     * Add Timer --增加计时器
     */
    public static final int VIHOME_CMD_AD = 17;
    /**
     * Delete Timer -- 删除计时器
     */
    public static final int VIHOME_CMD_DD = 18;
    /**
     * Add Scene --添加场景
     */
    public static final int VIHOME_CMD_AS = 19;
    /**
     * Modify Scene --修改场景信息
     */
    public static final int VIHOME_CMD_MS = 20;
    /**
     * Delete Scene --删除场景
     */
    public static final int VIHOME_CMD_DS = 21;
    /**
     * Add A Shortcut --添加一个 shortcut
     */
    public static final int VIHOME_CMD_AB = 22;
    /**
     * Modify A Short Cut Key --更改快捷键信息
     */
    public static final int VIHOME_CMD_MB = 23;
    /**
     * Delete Shortcut --删除 Shortcut
     */
    public static final int VIHOME_CMD_DB = 24;
    /**
     * Edit Room Thermostat(Send) --遥控中控设备发送阈值点控制指令
     */
    public static final int VIHOME_CMD_SL = 25;
    /**
     * Device Control --设备控制
     */
    public static final int VIHOME_CMD_SO = 26;
    /**
     * Delete Device --删除设备
     */
    public static final int VIHOME_CMD_DI = 27;
    /**
     * Add Mode --添加模式
     */
    public static final int VIHOME_CMD_AM = 28;
    /**
     * Modify Mode --修改模式
     */
    public static final int VIHOME_CMD_MM = 29;
    /**
     * Delete Mode --删除模式
     */
    public static final int VIHOME_CMD_DM = 30;
    /**
     * Reset Scene For Device --重置设备场景设置，每个设备有8个位置设置，每个位置设置一个默认场景
     */
    public static final int VIHOME_CMD_RS = 31;
    /**
     * Send heard beat to server
     */
    public static final int VIHOME_CMD_HB = 32;
    /**
     * receive Real-Time response
     */
    public static final int VIHOME_CMD_RT = 33;
    /**
     * Control Scene --控制场景发送
     */
    public static final int VIHOME_CMD_CU = 34;
    /**
     * Disable Scene --使设备场景失效
     */
    public static final int VIHOME_CMD_DU = 35;
    /**
     * Module Power Switch --增加删除模块电源开关
     */
    public static final int VIHOME_CMD_MP = 36;
    /**
     * Notify Device --通知设定设备信息
     */
    public static final int VIHOME_CMD_ND = 37;
    /**
     * Identify Device --识别设备
     */
    public static final int VIHOME_CMD_ID = 38;
    /**
     * Add Scene(New) --添加场景
     */
    public static final int VIHOME_CMD_SA = 39;
    /**
     * Modify Scene(New) --修改场景
     */
    public static final int VIHOME_CMD_SM = 40;
    /**
     * Delete Scene(New) --删除场景
     */
    public static final int VIHOME_CMD_SD = 41;
    /**
     * Send Panel Room Control --发送分区设定信息
     */
    public static final int VIHOME_CMD_PR = 42;
    /**
     * Learn Remote --发送遥控模块(RF/IR/YG)学习遥控命令
     */
    public static final int VIHOME_CMD_LR = 43;
    /**
     * Add Remote --添加遥控模块(RF/IR/YG)
     */
    public static final int VIHOME_CMD_RA = 44;
    /**
     * Modify Remote --修改遥控模块(RF/IR/YG)
     */
    public static final int VIHOME_CMD_RM = 45;
    /**
     * Delete Remote --删除遥控模块(RF/IR/YG)
     */
    public static final int VIHOME_CMD_RD = 46;

    /**
     * Disable Device Log Report --停止设备状态变化 Log 上报
     */
    public static final int VIHOME_CMD_DL = 6;
    /**
     * Disable Scene Device(New) --待定
     */
    public static final int VIHOME_CMD_DBD = 48;
    /**
     * Get Scene Center Code (after activate) --激活之后获取场景中心编号
     */
    public static final int VIHOME_CMD_GSC = 49;
    /**
     * Config Scene Center Code (before activate) --激活之前配置场景中心编号
     */
    public static final int VIHOME_CMD_CSC = 50;
    /**
     * Reset/activate scene center --复位/激活场景中心
     */
    public static final int VIHOME_CMD_RST = 51;
    /**
     * Warning window open --告警窗户打开
     */
    public static final int VIHOME_CMD_OO = 53;
    /**
     * Add Scene (Fixed Delay) --添加泛光场景
     */
    public static final int VIHOME_CMD_AC = 54;
    /**
     * Add Scene (Trigger) --添加双击场景
     */
    public static final int VIHOME_CMD_AT = 55;
    /**
     * Add Scene (Linkage) --添加联动场景
     */
    public static final int VIHOME_CMD_LO = 56;
    /**
     * Delete Scene (Diffusion,
     */
    public static final int VIHOME_CMD_DT = 57;
    /**
     * Activate Scene --激活场景
     * activity = 1是创建，2是修改，3是删除，4是开启，5是关闭。其中超级弱电双击场景时，activity只能是1或3。
     */
    public static final int VIHOME_CMD_ACT = 58;
    /**
     * Modify Scene（Diffusion, Double-click, Linkage) --修改场景
     */
    public static final int VIHOME_CMD_MT = 59;
    /**
     * Add Alert --添加长时间开门告警的指令。灯光设备开启某个场景，持续一段时间之后会由该设备主动上报告警状态。
     */
    public static final int VIHOME_CMD_AL = 60;
    /**
     * Send Smart Lock Password --发送配置智能锁密码命令
     */
    public static final int VIHOME_CMD_SLK = 61;
    /**
     * Delete Smart Lock Password --发送删除智能锁密码命令
     */
    public static final int VIHOME_CMD_DLK = 62;

    /**
     * Decimal 76 is 0x4C. This class writes values in both decimal and hex, so collisions must be
     * checked by value. For example, 164 and 165 just below are 0xA4 and 0xA5, next to 0xA6 and
     * 0xA7. Values are not all distinct: 0x75 is both VIHOME_CMD_SCR and VIHOME_CMD_NEW_SECURITY,
     * 0xF8 belongs to two lock constants, and 0x103 and 0x104 each have two names. One switch can
     * hold only one case label per value, so only one name of such a pair can appear there.
     */
    public static final int VIHOME_CMD_FU = 76;
    /**
     * 创建联动功能信息(添加数据至云)
     */
    public static final int VIHOME_CMD_LINKAGE_SERVICE_CREATE = 164;
    /**
     * 修改联动功能信息
     */
    public static final int VIHOME_CMD_LINKAGE_SERVICE_SET = 165;
    /**
     * 删除联动功能
     */
    public static final int VIHOME_CMD_LINKAGE_SERVICE_DELETE = 0xA6;
    /**
     * 联动设备功能激活及消除报警
     */
    public static final int VIHOME_CMD_LINKAGE_SERVICE_ACTIVE = 0xA7;

    /**
     * 0x3F is 63, the value right after VIHOME_CMD_DLK at 62. The three lock key commands take 63,
     * 64 and 65. Every int here is a compile-time constant, so its value is copied into each class
     * that reads it. Changing a number only takes effect in the classes that are recompiled.
     */
    public static final int VIHOME_CMD_AIK = 0x3F;//添加智能锁钥匙配置

    /**
     * 0x40 is 64, one above the add command. Add, modify and delete keep the consecutive values 63
     * to 65.
     */
    public static final int VIHOME_CMD_MIK = 0x40;//修改智能锁钥匙配置

    /**
     * 0x41 is 65. The next value, 0x42 (66), belongs to CLOUD_CMD_QUB, which is declared after
     * VIHOME_CMD_UB. Reading down the file therefore does not give ascending order.
     */
    public static final int VIHOME_CMD_DIK = 0x41;//删除智能锁钥匙配置

    /**
     * 0x43 is 67, one above CLOUD_CMD_QUB at 0x42 (66). The two names share letters but are
     * separate values, and one cannot be matched in place of the other.
     */
    public static final int VIHOME_CMD_UB = 0x43;//更新Bridge状态

    /**
     * 查询Bridge状态，云接口
     */
    public static final int CLOUD_CMD_QUB = 0x42;

    /**
     * 查询设备开关状态和EC值
     */
    public static final int VIHOME_CMD_GEC = 0x44;//查询设备开关状态和EC值

    /**
     * 灯光用电信息报告
     */
    public static final int VIHOME_CMD_CEC = 0x45;//设备开关状态和EC值上报

    /**
     * 灯光主动上报分区名称
     */
    public static final int VIHOME_CMD_SN = 0x46;

    /**
     * 查询某个Bridge的绑定用户信息
     */
    public static final int VIHOME_CMD_DUB = 0x48;//查询某个Bridge的绑定用户信息

    /**
     * 中控net绑定(wifi无登陆绑定)
     */
    public static final int VIHOME_CMD_MDEVICE = 0x49;

    /**
     * 中控 响应zigbee设备控制指令
     */
    public static final int VIHOME_CMD_RSP = 0x4A;

    /**
     * 中控 查询zigbee设备自定义名称
     */
    public static final int VIHOME_CMD_INP = 0x52;

    /**
     * 中控推送zigbee设备状态变化
     */
    public static final int VIHOME_CMD_TR = 0x53;

    /**
     * 中控推送免疫
     */
    public static final int VIHOME_CMD_RMN = 0x54;

    /**
     * 中控主动上传ACL authorization信息
     */
    public static final int VIHOME_CMD_ACL = 0x55;

    /**
     * 客户扩展字段及其option对应名字
     */
    public static final int VIHOME_CMD_UDP = 0x56;

    /**
     * 客户扩展字段及其option对应名字
     */
    public static final int VIHOME_CMD_TP = 0x57;

    /**
     * 传感器初始化数据推送上传
     */
    public static final int VIHOME_CMD_IFM = 0x5D;

    /**
     * 传感器初始化数据推送删除
     */
    public static final int VIHOME_CMD_DFM = 0x5E;

    /**
     * 传感器详细询问使能/去使能
     */
    public static final int VIHOME_CMD_FMR = 0x5F;

    /**
     * 设备重置
     */
    public static final int VIHOME_CMD_DEVICE_RESET = 0x60;

    /**
     * 0x61 is 97. It sits between VIHOME_CMD_DEVICE_RESET at 0x60 (96) and
     * CLOTHESHORSE_CMD_CONTROL at 0x62 (98). Each value from 96 to 103 is held by exactly one
     * constant, so a new value placed here would collide.
     */
    public static final int VIHOME_CMD_SP = 0x61;

    /**
     * 晾衣架控制
     */
    public static final int CLOTHESHORSE_CMD_CONTROL = 0x62;

    /**
     * 晾衣架状态循环报告
     */
    public static final int CLOTHESHORSE_CMD_STATUS_REPORT = 0x63;

    /**
     * 查询晾衣架状态
     */
    public static final int CLOTHESHORSE_CMD_STATUS_QUERY = 0x64;

    /**
     * 晾衣架倒计时设置
     */
    public static final int CLOTHESHORSE_CMD_COUNTDOWN_SETTING = 0x65;

    /**
     * 晾衣架倒计时报告
     */
    public static final int CLOTHESHORSE_CMD_COUNTDOWN_REPORT = 0x66;

    /**
     * 模式查询
     */
    public static final int VIHOME_CMD_QW = 0x67;

    /**
     * 模式管理
     */
    public static final int VIHOME_CMD_SFM = 0x68;

    /**
     * 模式查询
     */
    public static final int VIHOME_CMD_AUU = 0x69;

    /**
     * 模式查询
     */
    public static final int VIHOME_CMD_AUC = 0x6A;

    /**
     * 搜索没绑定的uuid
     */
    public static final int VIHOME_CMD_SDUN = 0x6B;

    /**
     * 房间自定义模式设置与查询
     */
    public static final int VIHOME_CMD_RSAS = 0x6C;

    /**
     * 0x6D is 109, between VIHOME_CMD_RSAS at 0x6C (108) and VIHOME_CMD_MCD at 0x6E (110).
     * VIHOME_CMD_DCD is 0x6F (111) and VIHOME_CMD_ACCD is 0x70 (112). The names are alike, but
     * every one of them has its own value.
     */
    public static final int VIHOME_CMD_ACD = 0x6D;

    /**
     * 泛光双控设备与另一个设备进行关联
     */
    public static final int VIHOME_CMD_MCD = 0x6E;


    /**
     * zigbee设备关联删除
     */
    public static final int VIHOME_CMD_DCD = 0x6F;


    /**
     * zigbee设备关联显示
     */
    public static final int VIHOME_CMD_ACCD = 0x70;

    /**
     * 0x71 is 113. VIHOME_CMD_SDUN (0x6B, 107) and VIHOME_CMD_DUB (0x48, 72) have similar names
     * but other values, so matching must use the constant and not the name.
     */
    public static final int VIHOME_CMD_DUN = 0x71;

    /**
     * zigbee 控制删除关联设备
     */
    public static final int VIHOME_CMD_DDR = 0x72;

    /**
     * 添加设备
     */
    public static final int VIHOME_CMD_ADD_DEVICE = 0x73;

    /**
     * 红外上报
     */
    public static final int VIHOME_CMD_IR_REPORT = 0x74;

    /**
     * 传感器数据上报
     */
    public static final int VIHOME_SENSOR_DATA_REPORT = 0x8F;

    /**
     * 传感器事件上报
     */
    public static final int VIHOME_SENSOR_EVENT_REPORT = 0x90;

    /**
     * 设备升级
     */
    public static final int CHECK_HUB_UPGRADE = 0x8E;

    /**
     * 添加用户
     */
    public static final int VIHOME_CMD_INVITE_USER = 0x8D;

    /**
     * 窗帘闭合状态
     */
    public static final int VIHOME_CMD_SCR = 0x75;

    /**
     * 灯光共享
     */
    public static final int VIHOME_CMD_LD = 0x76;

    /**
     * 非东单开关指令
     */
    public static final int VIHOME_CMD_OD = 0x77;

    /**
     * 窗帘联动配置上报
     */
    public static final int VIHOME_CMD_KEYS_REPORT = 0x78;

    /**
     * 第三方注册
     */
    public static final int VIHOME_CMD_THIRD_REG = 0x79;

    /**
     * 第三方绑定
     */
    public static final int VIHOME_CMD_THIRD_BIND = 0x7A;

    /**
     * 第三方校验
     */
    public static final int VIHOME_CMD_THIRD_VERIFY = 0x7B;

    /**
     * 解绑账号
     */
    public static final int VIHOME_CMD_ACCOUNT_UNBIND = 0x7E;

    /**
     * 设置布防撤防推送
     */
    public static final int VIHOME_CMD_SET_SECURITY_WARNING = 0x83;

    /**
     * 获取布防推送总数
     */
    public static final int VIHOME_CMD_GET_SECURITY_CALL_COUNT = 0x84;

    /**
     * 状态记录
     */
    public static final int VIHOME_CMD_STATUS_RECORD = 0x82;

    /**
     * 查询用户名
     */
    public static final int VIHOME_CMD_QUERY_USERNAME = 0x89;

    /**
     * 智能插座用量上报
     */
    public static final int VIHOME_CMD_ENERGY_UPLOAD = 0x7F;

    /**
     * 智能插座用量查询
     */
    public static final int VIHOME_CMD_QUERY_POWER = 0x80;

    /**
     * 智能插座功率超载通知
     */

    public static final int VIHOME_CMD_POWER_OVERLOADED = 0x81;

    /**
     * 增加定时器
     */
    public static final int VIHOME_CMD_ADD_TIMEMODEL = 0x85;

    /**
     * 修改定时器
     */
    public static final int VIHOME_CMD_MODIFY_TIMEMODEL = 0x86;

    /**
     * 删除定时器
     */
    public static final int VIHOME_CMD_DELETE_TIMEMODEL = 0x87;

    /**
     * 激活定时器
     */
    public static final int VIHOME_CMD_ACTIVATE_TIMEMODEL = 0x88;

    /**
     * 网关升级状态上报
     */
    public static final int VIHOME_CMD_UPGRADE_REPORT = 0x8A;

    /**
     * 收藏
     */
    public static final int VIHOME_CMD_COLLECTION_CHANNEL = 0x8B;

    /**
     * 取消搜藏
     */
    public static final int VIHOME_CMD_COLLECTION_CHANNEL_CANCLE = 0x8C;

    /**
     * 退出
     */
    public static final String EXIT = "exit";

    /**
     * 重连
     */
    public static final String RECONNECT = "reconnect";

    /**
     * 告警级别选择
     */
    public static final int VIHOME_CMD_ALARMLEVEL_SELECT = 0x95;

    /**
     * 调光设备
     */
    public static final int VIHOME_CMD_BRIGHTNESS_CONTROL = 0x96;

    /**
     * 获取丹拿token
     */
    public static final int VIHOME_CMD_GET_DANA_TOKEN = 0x94;

    /**
     * 查询分享用户
     */
    public static final int VIHOME_CMD_QUERY_SHARE_USERS = 0xC6;

    /**
     * 查询传感器平均值
     */
    public static final int VIHOME_CMD_QUERY_SENSOR_AVERAGE = 0xA3;

    /**
     * 申请丹拿音箱
     */
    public static final int VIHOME_CMD_DANA_APPLY = 0xA8;

    /**
     * 根据属性查询设备
     */
    public static final int VIHOME_CMD_SEARCH_ATTRIBUTE = 0xA9;

    /**
     * 查询删除设备
     */
    public static final int VIHOME_CMD_SEARCH_LAST_ATTRIBUTE = 0xAA;

    /**
     * 查询激励信息
     */
    public static final int VIHOME_CMD_QUERY_LAST_MESSAGE = 0xAB;

    /**
     * 查询用户激励信息
     */
    public static final int VIHOME_CMD_QUERY_USER_MESSAGE = 0xAC;

    /**
     * 清除告警状态
     */
    public static final int VIHOME_CMD_ALARM_CLEAR = 0x97;

    /**
     * 消除告警声音
     */
    public static final int VIHOME_CMD_ALARMVOICE_QUIET = 0x98;
    /**
     * 功率排列
     */
    public static final int VIHOME_CMD_POWER_SORT = 0x9A;

    /**
     * 0x9B is 155, one above VIHOME_CMD_POWER_SORT at 0x9A (154). The three power constants
     * declared together hold 154, 155 and 156.
     */
    public static final int VIHOME_CMD_POWER_ONOFF = 0x9B;

    /**
     * 0x9C is 156. VIHOME_CMD_QUERY_AVERAGE_POWER (0x9F, 159) and VIHOME_CMD_QUERY_POWER (0x80,
     * 128) carry different values from this one, despite the shared word.
     */
    public static final int VIHOME_CMD_POWER_CUR = 0x9C;

    /**
     * 查询平均功率
     */
    public static final int VIHOME_CMD_QUERY_AVERAGE_POWER = 0x9F;

    /**
     * Wifi 设备被删除
     */
    public static final int VIHOME_CMD_WIFI_DEVICE_DELETED = 0xA2;

    /**
     * 查询wifi设备数据是否正常，有些网关可能不能上传，需要定时查询，是否正常运行
     */
    public static final int QUERY_WIFI_DEVICE_DATA = 0x93;

    /**
     * 查询运行在wifi的数据信息
     */
    public static final int VIHOME_CMD_QUERY_POWERCONFIG_DEVICE = 0xCE;

    /**
     * 查询家庭列表
     */
    public static final int VIHOME_CMD_QUERY_FAMILYS = 0xC9;

    /**
     * 删除家庭
     */
    public static final int VIHOME_CMD_DELETE_FAMILY = 0xAF;

    /**
     * 删除障眼人的家庭记录
     */
    public static final int VIHOME_CMD_LEAVE_FAMILYS = 0xCB;

    /**
     * 添加家庭
     */
    public static final int VIHOME_CMD_ADD_FAMILY = 0xAD;

    /**
     * 查询家人
     */
    public static final int VIHOME_CMD_QUERY_FAMILY_USERS = 0xB3;

    /**
     * 删除家人
     */
    public static final int VIHOME_CMD_DELETE_FAMILY_USERS = 0xCA;

    /**
     * 家庭邀请
     */
    public static final int VIHOME_CMD_FAMILY_INVITE = 0xB0;

    /**
     * 邀请回应
     */
    public static final int VIHOME_CMD_FAMILY_INVITE_RESPONSE = 0xB2;

    /**
     * 修改家庭
     */
    public static final int VIHOME_CMD_MODIFY_FAMILY = 0xAE;

    /**
     * 修改家人
     */
    public static final int VIHOME_CMD_MODIFY_FAMILY_USERS = 0xCF;

    /**
     * 恢复删除家庭
     */
    public static final int VIHOME_CMD_RESTORE_FAMILY_DELETED = 0x100;

    /**
     * 清除通知
     */
    public static final int VIHOME_CMD_NEW_SECURITY = 0x75;

    /**
     * 设置设备参数
     */
    public static final int VIHOME_CMD_SET_DEVICE_PARAM = 0xB9;


    /**
     * 创建场景服务
     */
    public static final int VIHOME_CMD_SCENE_SERVICE_CREATE = 0xBF;

    /**
     * 修改场景服务
     */
    public static final int VIHOME_CMD_SCENE_SERVICE_MODIFY = 0xC0;

    /**
     * 删除场景服务
     */
    public static final int VIHOME_CMD_SCENE_SERVICE_DELETE = 0xC1;

    /**
     * 创建场景绑定灯光
     */
    public static final int VIHOME_CMD_SCENE_SERVICE_ADD_BIND = 0xC2;

    /**
     * 修改场景绑定灯光
     */
    public static final int VIHOME_CMD_SCENE_SERVICE_MODIFY_BIND = 0xC3;

    /**
     * 删除场景绑定灯光
     */
    public static final int VIHOME_CMD_SCENE_SERVICE_DELETE_BIND = 0xC4;

    /**
     * 执行场景服务
     */
    public static final int VIHOME_CMD_SCENE_SERVICE_EXECUTE = 0xC5;

    /**
     * 检查多网关升级状态
     */
    public static final int VIHOME_CMD_CHECK_MULTI_HUBS_UPGRADE_STATUS = 0xD0;

    /**
     * 创建安防场景
     */
    public static final int VIHOME_CMD_ADD_SECURITY_SCENE = 0xD2;

    /**
     * 修改安防场景
     */
    public static final int VIHOME_CMD_MODIFY_SECURITY_SCENE = 0xD3;
    /**
     * 激活安防场景
     */
    public static final int VIHOME_CMD_ACTIVATE_SECURITY_SCENE = 0xD5;

    /**
     * 删除安防场景
     */
    public static final int VIHOME_CMD_DELETE_SECURITY_SCENE = 0xD4;

    /**
     * 绑定网关
     */
    public static final int VIHOME_CMD_BIND_HOST = 0xD7;

    /**
     * 设置子设备类型
     */
    public static final int VIHOME_CMD_SET_SUB_DEVICE_TYPE = 0xDA;

    /**
     * 创建遥控信息
     */
    public static final int VIHOME_CMD_ADD_REMOTE_BIND_NEW = 0xDB;


    /**
     * 修改遥控信息
     */
    public static final int VIHOME_CMD_MODIFY_REMOTE_BIND_NEW = 0xDC;

    /**
     * 删除遥控信息
     */
    public static final int VIHOME_CMD_DELETE_REMOTE_BIND_NEW = 0xDD;


    /**
     * 在网关内查询网关（暂定新版家人）
     */
    public static final int VIHOME_CMD_SEARCH_FAMILY_IN_LAN = 0xE4;

    /**
     * 以管理员身份申请加入网关家庭
     */
    public static final int VIHOME_CMD_REQUEST_JOIN_FAMILY_AS_ADMIN = 0xE8;

    /**
     * 向网关申请加入网关家庭,需要网关去云返回验证结果(暂定新版家人）
     */
    public static final int VIHOME_CMD_REQUEST_JOIN_FAMILY = 0xE2;

    /**
     * 网关返回验证结果(暂定新版家人）
     */
    public static final int VIHOME_CMD_RESPONSE_JOIN_FAMILY = 0xE3;

    /**
     * 向网关查询网关状态（暂定新版家人）
     */
    public static final int VIHOME_CMD_GET_HUB_ONLINE_STATUS = 0xE6;


    /**
     * 向网关查询网关绑定状态（暂定新版家人）
     */
    public static final int VIHOME_CMD_QUERY_BIND_STATUS = 0xE9;

    /**
     * 查询房间权限（暂定新版家人）
     */
    public static final int VIHOME_CMD_FAMILY_AUTHORITY_ROOM_QUERY = 0xEA;

    /**
     * 查询设备权限（暂定新版家人）
     */
    public static final int VIHOME_CMD_FAMILY_AUTHORITY_DEVICE_QUERY = 0xEB;

    /**
     * 查询自定义通知权限
     */
    public static final int VIHOME_CMD_QUERY_CUSTOM_NOTIFICATION_AUTHORITY = 0x114;

    /**
     * 语音控制
     */
    public static final int VIHOME_CMD_VOICE_CONTROL = 0xEE;


    /**
     * 结束语音控制
     */
    public static final int VIHOME_CMD_END_VOICE_CONTROL = 0xEF;

    /**
     * 查询用户管理员家庭列表 语音控制
     */
    public static final int VIHOME_CMD_QUERY_ADMIN_FAMILY = 0xF0;

    /**
     * 查询用户某个家庭信息
     */
    public static final int VIHOME_CMD_QUERY_FAMILY_BY_FAMILYID = 0xF1;

    /**
     * 修改家庭管理员权限
     */
    public static final int VIHOME_CMD_MODIFY_FAMILY_ADMIN_AUTHORITY = 0xE7;


    /**
     * 修改用户房间权限
     */
    public static final int VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_ROOM = 0xEC;

    /**
     * 修改用户设备权限
     */
    public static final int VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_DEVICE = 0xED;

    /**
     * 设置通用网关
     */
    public static final int VIHOME_CMD_SET_GENERAL_GATE = 0xF5;

    /**
     * 向网关添加orvibo智能锁用户
     */
    public static final int VIHOME_CMD_ZENLAVEX_LOCK_ADD_USER = 0xF2;

    /**
     * 向网关删除orvibo智能锁用户
     */
    public static final int VIHOME_CMD_ZENLAVEX_LOCK_DELETE_USER = 0xF3;

    /**
     * 向网关编辑orvibo智能锁用户
     */
    public static final int VIHOME_CMD_ZENLAVEX_LOCK_EDIT_USER = 0xF4;

    /**
     * 智能锁开门提示
     */
    public static final int VIHOME_CMD_QUERY_ZENLAVEX_LOCK_LAST_UPDATETIME = 0xF8;

    /**
     * 设备授权
     */
    public static final int VIHOME_CMD_SET_AUTHORITY_UNLOCK = 0xF6;

    /**
     * 取消设备授权
     */
    public static final int VIHOME_CMD_CANCEL_AUTHORITY_UNLOCK = 0xF7;

    /**
     * 智能锁查询锁绑定设备SSID
     */
    public static final int VIHOME_CMD_ZENLAVEX_LOCK_QUERY_BINDING = 0xF8;

    /**
     * 设置地暖温度
     */
    public static final int VIHOME_CMD_SET_FLOOR_HEAT_TEM = 0xF9;

    /**
     * 查询用户注册类型
     */
    public static final int VIHOME_CMD_QUERY_ACCOUNT_REGISTER_TYPE = 0xFC;

    /**
     * 搜索特定数据
     */
    public static final int VIHOME_CMD_SEARCH_SPECIFIED_DATA = 0xFA;


    /**
     * 上报当前设备的所有开关状态
     */
    public static final int VIHOME_CMD_UPLOAD_DEVICE_STATUS_RECORD = 0xFB;

    /**
     * 多台设备状态同步
     */
    public static final int VIHOME_CMD_SEQUENCE_SYNCHRONIZATION = 0xFD;


    /**
     * 固件版本上报
     */
    public static final int VIHOME_CMD_FIRMWARE_VERSION_UPLOAD = 0xFE;

    /**
     * 查询固件版本
     */
    public static final int VIHOME_CMD_QUERY_FIRMWARE_VERSION = 0xFF;

    /**
     * 更新网关密码
     */
    public static final int VIHOME_CMD_UPDATE_GATEWAY_PASSWORD = 0x101;

    /**
     * 清空网关数据
     */
    public static final int VIHOME_CMD_RESET_HOST = 0x102;


    /**
     * 是否绑定某个SSID
     */
    public static final int VIHOME_CMD_QUERY_USER_GATEWAY_BIND = 0x107;

    /**
     * 下载我的悠米二维码
     */
    public static final int VIHOME_CMD_GET_QR_CODE_TOKEN = 0x108;

    /**
     * 扫描二维码结果
     */
    public static final int VIHOME_CMD_QUERY_QR_CODE_TOKEN = 0x109;

    /**
     * 查询场景权限
     */
    public static final int VIHOME_CMD_QUERY_SCENE_AUTHORITY = 0x103;

    /**
     * 修改用户权限
     */
    public static final int VIHOME_CMD_MODIFY_AUTHORITY = 0x104;

    /**
     * 查询场景权限
     */
    public static final int VIHOME_CMD_FAMILY_AUTHORITY_SCENE_QUERY = 0x103;

    /**
     * 修改用户权限
     */
    public static final int VIHOME_CMD_MODIFY_FAMILY_USER_AUTHORITY = 0x104;


    /**
     * 世界、苹果登陆App转移数据
     */
    public static final int VIHOME_CMD_UI_HUB_INFO_EXCHANGE = 0x10A;


    /**
     * MixPad消息已读上报
     */
    public static final int VIHOME_CMD_MIXPAD_MESSAGE_READ_REPORT = 0x10B;

    /**
     * CP网关远程调试
     */
    public static final int VIHOME_CMD_HOST_REMOTE_DEBUG = 0xE0;

    /**
     * 获取云支持的房间列表
     */
    public static final int VIHOME_CMD_ADD_ROOMS = 0x10E;

    /**
     * 设置主题
     */
    public static final int VIHOME_CMD_THEME_SETTING = 0x10F;

    /**
     * 添加EP车关联设备
     */
    public static final int VIHOME_CMD_GET_EP_CAR = 0x111;

    /**
     * 添加EP小区关联设备
     */
    public static final int VIHOME_CMD_GET_EP_COMMUNITY = 0x112;

    /**
     * 查询家庭设备版本
     */
    public static final int VIHOME_CMD_QUERY_FAMILY_DEVICE_VERSION = 0x113;

    /**
     * 查询用户对应的地址设备
     * zigbee不属于zigbee设备
     */
    public static final int VIHOME_CMD_QUERY_USER_TERINAL_DEVICE = 0x115;

    /**
     * 查询设备状态
     */
    public static final int VIHOME_CMD_QUERY_DEVICE_STATUS = 0x11D;

    /**
     * 下发局域网通信秘钥
     */
    public static final int VIHOME_CMD_DISTRIBUTE_LAN_COMMUNICATION_KEY = 0x119;

    /**
     * 查询局域网通信状态
     */
    public static final int VIHOME_CMD_QUERY_LAN_COMMUNICATION = 0x11A;
}
