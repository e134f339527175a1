/*
 * Decides whether hub, mini hub, ALLONE or T1 firmware supports a feature by comparing a device's
 * dotted version string with fixed threshold strings. Device-based checks look up the model and
 * software version through ProductManager by uid, then pick the threshold for that hub kind.
 * String-based checks lowercase the version and strip "v" before comparing. Most paths end in
 * isGreaterThanCritialVersion, which counts "equal" as supported. isGreater is a separate, strict
 * comparison that also accepts an uppercase "V" prefix. Everything is static and stateless.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;

/**
 * 联动和场景的一些版本控制
 */

public class SceneLinkageOperateTool {

    /**
     * 临界版本
     */
    public final static String HUB_VERSION_CRITICAL_LINKAGE_VALUE = "1.6.5.1";
    /**
     * Mini hub counterpart of the linkage threshold above, chosen by
     * miniHubGreaterThanCriticalValue when the type is CRITICAL_HOST_TYPE_LINKAGE.
     */
    public final static String MINIHUB_VERSION_CRITICAL_LINKAGE_VALUE = "1.3.9.1";
    /**
     * 临界版本
     */
    public final static String HUB_VERSION_CRITICAL_SCENE_VALUE = "1.6.6.2";
    public final static String MINIHUB_VERSION_CRITICAL_SCENE_VALUE = "1.3.10.2";


    /**
     * The only two type keys the *GreaterThanCriticalValue methods recognise; any other string, or
     * an empty one, makes them return false.
     */
    public final static String CRITICAL_HOST_TYPE_SCENE = "scene";
    public final static String CRITICAL_HOST_TYPE_LINKAGE = "linkage";

    /**
     * L3看场景定时的版本
     */
    public final static String HUB_VERSION__SCENE_TIMING_VALUE = "1.6.5.8";

    /**
     * MiniHub看场景定时的版本
     */
    public final static String MINIHUB_VERSION_SCENE_TIMING_VALUE = "1.3.9.8";

    /**
     * 支持本地场景的版本
     */
    public final static String HUB_VERSION_LOCAL_SCENE_OPERATE = "2.4.0.310";
    /**
     * Both hub kinds share the same local-scene threshold value.
     */
    public final static String MINIHUB_VERSION_LOCAL_SCENE_OPERATE = "2.4.0.310";

    /**
     * ALLONE支持双击开关的版本
     */
    public final static String ALLONE_VERSION_DOUBLE_CLICK_OPERATE = "1.1.7";

    /**
     * 是否支持多条件的版本
     */
    public final static String HUB_VERSION_MULTI_CONDITION = "3.2.0.0";

    /**
     * 是否支持T1的版本
     */
    public final static String HUB_VERSION_T1_LOCK = "3.3.0.0";

    /**
     * T1支持同步用户到T1的版本
     */
    public final static String T1_VERSION_USER_SYNC = "1.6.2.299";

    /**
     * 支持自定义配置宝箱密码
     */
    public final static String HUB_VERSION_SUPPORT_CUSTOM_BOX = "3.5.0.100";

    /**
     * 支持自检 hub版本
     */
    public final static String HUB_VERSION_SUPPORT_SELF_CHECL = "3.5.0.100";

    /**
     * 是否支持本地场景操作
     * @param context
     * @param uid
     * @return
     */
    public static boolean isSupportLocalSceneOperate(Context context, String uid) {
        ProductManager productManager = ProductManager.getInstance();
        String model = productManager.getModel(uid);
        String version = productManager.getSoftWareVersion(uid);
        if (productManager.isVicenter300Hub(uid, model)) {
            return isGreaterThanCritialVersion(version, HUB_VERSION_LOCAL_SCENE_OPERATE);
        } else if (productManager.isMiniHub(uid, model)) {
            return isGreaterThanCritialVersion(version, MINIHUB_VERSION_LOCAL_SCENE_OPERATE);
        } else if (ProductManager.isMixPadHub(model)) {//MixPad内置hub
            // A MixPad built-in hub is supported whatever its version.
            return true;
        } else if (ProductManager.getInstance().isHubByModel(uid, model)) {
            // Any other model that isHubByModel accepts is treated as supported without a version
            // check.
            return true;
        }
        return false;
    }

    /**
     * 是否大于(或等于)临界版本，用以远程控制
     *
     * @param uid  hub uid
     * @param type {@link #CRITICAL_HOST_TYPE_SCENE} or {@link #CRITICAL_HOST_TYPE_LINKAGE}
     * @return
     */
    public static boolean canRemoteControl(String uid, String type) {
        ProductManager productManager = ProductManager.getInstance();
        String model = productManager.getModel(uid);
        String version = productManager.getSoftWareVersion(uid);
        if (productManager.isVicenter300Hub(uid, model)) {
            return hubGreaterThanCriticalValue(version, type);
        } else if (productManager.isMiniHub(uid, model)) {
            return miniHubGreaterThanCriticalValue(version, type);
        }
        return false;
    }

    /**
     * Picks the hub threshold by type key; an empty or unknown type returns false.
     */
    public static boolean hubGreaterThanCriticalValue(String version, String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else if (CRITICAL_HOST_TYPE_SCENE.equals(type)) {
            return isGreaterThanCritialVersion(version, HUB_VERSION_CRITICAL_SCENE_VALUE);
        } else if (CRITICAL_HOST_TYPE_LINKAGE.equals(type)) {
            return isGreaterThanCritialVersion(version, HUB_VERSION_CRITICAL_LINKAGE_VALUE);
        }
        return false;
    }

    /**
     * Same as hubGreaterThanCriticalValue, but with the mini hub thresholds.
     */
    public static boolean miniHubGreaterThanCriticalValue(String version, String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else if (CRITICAL_HOST_TYPE_SCENE.equals(type)) {
            return isGreaterThanCritialVersion(version, MINIHUB_VERSION_CRITICAL_SCENE_VALUE);
        } else if (CRITICAL_HOST_TYPE_LINKAGE.equals(type)) {
            return isGreaterThanCritialVersion(version, MINIHUB_VERSION_CRITICAL_LINKAGE_VALUE);
        }
        return false;
    }

    /**
     * 是否支持双击操作
     *
     * @param version allone 版本号
     * @return isSupport
     */
    public static boolean isAlloneSupportDoubleClick(String version) {
        // An empty version counts as unsupported.
        if (StringUtil.isEmpty(version)) {
            return false;
        }
        // Lowercasing first means "V1.1.8" is also stripped. replace removes every 'v', so
        // "V1.1.8" becomes "1.1.8", which then passes against 1.1.7.
        version = version.toLowerCase();
        if (version.startsWith("v")) {//如果是带v的版本号，需要去掉v
            version = version.replace("v", "");
        }
        return isGreaterThanCritialVersion(version, ALLONE_VERSION_DOUBLE_CLICK_OPERATE);
    }

    /**
     * 是否支持多条件
     *
     * @param version
     * @return
     */
    public static boolean isSupportMultiCondition(String version) {
        // Same normalisation as the ALLONE check, compared against the multi-condition hub
        // threshold 3.2.0.0.
        if (StringUtil.isEmpty(version)) {
            return false;
        }
        version = version.toLowerCase();
        if (version.startsWith("v")) {//如果是带v的版本号，需要去掉v
            version = version.replace("v", "");
        }
        return isGreaterThanCritialVersion(version, HUB_VERSION_MULTI_CONDITION);
    }

    /**
     * 是否支持T1
     *
     * @param version
     * @return
     */
    public static boolean isSupportT1(String version) {
        // Same normalisation, compared against the T1 lock threshold 3.3.0.0.
        if (StringUtil.isEmpty(version)) {
            return false;
        }
        version = version.toLowerCase();
        if (version.startsWith("v")) {//如果是带v的版本号，需要去掉v
            version = version.replace("v", "");
        }
        return isGreaterThanCritialVersion(version, HUB_VERSION_T1_LOCK);
    }

    /**
     * 是否支持T1同步用户
     *
     * @param version
     * @return
     */
    public static boolean isT1SupportSync(String version) {
        // Same normalisation, compared against the T1 user-sync threshold 1.6.2.299.
        if (StringUtil.isEmpty(version)) {
            return false;
        }
        version = version.toLowerCase();
        if (version.startsWith("v")) {//如果是带v的版本号，需要去掉v
            version = version.replace("v", "");
        }
        return isGreaterThanCritialVersion(version, T1_VERSION_USER_SYNC);
    }


    /**
     * 是否支持自定义宝箱
     *
     * @param version
     * @return
     */
    public static boolean isSupportCustomBox(String version) {
        // Same normalisation, compared against the custom box threshold 3.5.0.100.
        if (StringUtil.isEmpty(version)) {
            return false;
        }
        version = version.toLowerCase();
        if (version.startsWith("v")) {//如果是带v的版本号，需要去掉v
            version = version.replace("v", "");
        }
        return isGreaterThanCritialVersion(version, HUB_VERSION_SUPPORT_CUSTOM_BOX);
    }

    /**
     * 大于等于临界版本值
     *
     * @param version
     * @param criticalVaue
     * @return true大于等于
     */
    public static boolean isGreaterThanCritialVersion(String version, String criticalVaue) {
        // An empty version or threshold is never supported.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(criticalVaue)) {
            return false;
        }
        if (version.startsWith("v")) {//带v的版本号直接返回false
            return false;
        }
        //带_的版本号只取_前部分
        if (version.contains("_")) {
            version = version.split("_")[0];
            MyLogger.hlog().i("截取带_的版本号为:" + version);
        }
        //现在比较版本
        String[] currenVersions = version.split("\\.");
        String[] criticalVersions = criticalVaue.split("\\.");
        int currentLength = currenVersions.length;
        int critiaclLength = criticalVersions.length;

        if (currentLength >= critiaclLength) {
            for (int i = 0; i < critiaclLength; i++) {
                int current = ConverterUtils.toInt(currenVersions[i]);
                int criFicaclVersion = ConverterUtils.toInt(criticalVersions[i]);
                if (current > criFicaclVersion) {
                    return true;
                } else if (current < criFicaclVersion) {
                    return false;
                }
            }
            return true;
        } else {
            for (int i = 0; i < currentLength; i++) {
                int current = ConverterUtils.toInt(currenVersions[i]);
                int criFicaclVersion = ConverterUtils.toInt(criticalVersions[i]);
                if (current > criFicaclVersion) {
                    return true;
                } else if (current < criFicaclVersion) {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * @param uid hub uid
     * @return
     */
    public static boolean isSupportSelfCheckHubVersion(String uid) {
        // There is no model check here: the software version of any uid is compared with the
        // self-check threshold 3.5.0.100.
        String version = ProductManager.getInstance().getSoftWareVersion(uid);

        return isGreaterThanCritialVersion(version, HUB_VERSION_SUPPORT_SELF_CHECL);
    }

    /**
     * 比较版本大小，version > oldVersion时返回true，相等或更小返回false
     *
     * @param version
     * @param oldVersion
     * @return
     */
    public static boolean isGreater(String version, String oldVersion) {

        // The lengths are taken before any prefix is stripped. Because && binds tighter than ||, a
        // lowercase "v" is always removed, but an uppercase "V" is removed only when the string is
        // longer than 2.
        int versionLength = version.length();
        int oldVersionLength = oldVersion.length();

        if (version.startsWith("v") || version.startsWith("V") && versionLength > 2) {//如果是带v的版本号，需要去掉v
            version = version.substring(1, versionLength);
        }
        if (oldVersion.startsWith("v") || oldVersion.startsWith("V") && oldVersionLength > 2) {//如果是带v的版本号，需要去掉v
            oldVersion = oldVersion.substring(1, oldVersionLength);
        }
        //现在比较版本
        String[] currenVersions = version.split("\\.");
        String[] criticalVersions = oldVersion.split("\\.");
        int currentLength = currenVersions.length;
        int critiaclLength = criticalVersions.length;

        // Unlike isGreaterThanCritialVersion, equality returns false, and extra trailing fields
        // count only when non-zero. "1.2.1" against "1.2" gives true, while "1.2.0" against "1.2"
        // gives false.
        if (currentLength >= critiaclLength) {
            for (int i = 0; i < critiaclLength; i++) {
                int current = ConverterUtils.toInt(currenVersions[i]);
                int criFicaclVersion = ConverterUtils.toInt(criticalVersions[i]);
                if (current > criFicaclVersion) {
                    return true;
                } else if (current < criFicaclVersion) {
                    return false;
                }
            }
            for (int i = critiaclLength; i < currentLength; i++) {
                if (ConverterUtils.toInt(currenVersions[i]) > 0) {
                    return true;
                }
            }
            return false;
        } else {
            for (int i = 0; i < currentLength; i++) {
                int current = ConverterUtils.toInt(currenVersions[i]);
                int criFicaclVersion = ConverterUtils.toInt(criticalVersions[i]);
                if (current > criFicaclVersion) {
                    return true;
                } else if (current < criFicaclVersion) {
                    return false;
                }
            }
            // A shorter version whose fields all match, such as "1.2" against "1.2.1", is never
            // greater.
            return false;
        }
    }
}
