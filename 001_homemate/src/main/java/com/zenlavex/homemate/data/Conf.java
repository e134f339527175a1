/*
 * Holds app-wide configuration: build and environment flags, a cap on devices added to a scene,
 * product version markers and SDK type codes. Some flags are final constants, while others are
 * non-final static fields that any code can reassign at runtime.
 */
package com.zenlavex.homemate.data;

/**
 * 配置
 *
 */
public class Conf {
    public static final boolean VER_ALL_DEVICE_ONLINE = true;// 是否为全部设备在线的版本
    public static final boolean TEST_DEBUG = false;// 是否是测试环境

    // 自动化测试使用配置
    //服务器指向
    public static final String SERVER_LOAD = "";

    public static boolean compatX86Cpu = false;    //  是否兼容x86的CPU

    public static boolean MODE_DEVELOP = false;    //开发模式，修改对应引用的jar包

    public static boolean MODE_TESTING = false;    //测试模式，内包测试

    /**
     * Evaluated once when the class initializes. With both flags above false it becomes true, and
     * later assignments to those flags do not update it.
     */
    public static boolean MODE_RELEASE = !MODE_DEVELOP && !MODE_TESTING;    //发布模式

    public static boolean COLLECTION_LOG = false;    //  是否可以收集log

    public static boolean MODE_DEBUG_INTERFACE = false;    //调试参数

    /**
     * Always returns true; it reads no other field.
     */
    public static boolean isSupportLocationAutomation() {    // 是否支持位置自动化
        return true;
    }

    public static final int SCENE_BIND_GOOD_COUNT = 40;    // 场景添加设备最大数量

    /**
     * Keeps some versions as integer codes and others as dotted strings, so a comparison must use
     * the matching form.
     */
    public static class ProductVersion {
        /**
         * 家庭中心版本号
         */
        public static final int VER_CODE_FAMILYS_HUBS = 23000300;
        /**
         * Magic SDK离线版本
         */
        public static final int VER_CODE_MAGIC_OFFLINE_SDK = 30500300;
        /**
         * 家庭中心版本号
         */
        public static final String VER_FAMILYS_HUBS = "2.3.0";
        /**
         * OEM Factory合作版本号
         */
        public static final String VER_OEM_FACTORY = "2.4.0";

        /**
         * 新版本权限升级版本号
         */
        public static final String VER_AUTHORITY = "2.5.0";
        /**
         * 语音模块版本号
         */
        public static final String VER_VOICE = "3.0.0";

        /**
         * 语音模块2.0和新配电箱版本号
         */
        public static final String VER_VOICE_V2_AND_NEW_DISTRIBUTIONBOX = "3.3.0";

        /**
         * 蓝牙门锁版本
         */
        public static final String VER_BLE_LOCK = "3.3.3";

        /**
         * 悠米智控墙板
         */
        public static final String VER_MIXPAD = "3.4.0";

        /**
         * 新架构参数配置信息
         */
        public static final String VER_NEW_MAGIC_SDK = "3.5.0";

        /**
         * 蓝牙门锁补丁版本
         */
        public static final String VER_BLE_LOCK_PATCH = "3.3.5";

        /**
         * 版本
         */
        public static final String VER_CURRENT = "3.6.0";
    }

    /**
     * SDK kind codes, with COMMON as 0 and NEWLAND as 1.
     */
    public static class SDK {
        public static final int COMMON = 0;
        public static final int NEWLAND = 1;
    }
}
