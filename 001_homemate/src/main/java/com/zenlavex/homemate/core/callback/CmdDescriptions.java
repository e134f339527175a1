/*
 * Static lookup from command codes to short Chinese descriptions, filled once in the static
 * initializer and read through getDescription.
 */
package com.zenlavex.homemate.core.callback;

import java.util.concurrent.ConcurrentHashMap;

public class CmdDescriptions {

    private static ConcurrentHashMap<Integer, String> descriptions = new ConcurrentHashMap<>(300);

    static {
        descriptions.put(277, "查询用户终端信息");
        descriptions.put(278, "进/出围栏事件上报");
        descriptions.put(279, "查询用户家庭围栏信息");
        descriptions.put(285, "查询设备状态");
        descriptions.put(286, "设备属性状态上报");
        descriptions.put(263, "查询家庭下设备绑定关系接口");
    }

    /**
     * Returns null for any code not put in the static block; nothing else in the class writes to
     * the map.
     */
    public static String getDescription(int cmd) {
        return descriptions.get(cmd);
    }
}
