/*
 * Sorts push type codes from InfoPushType into those that need a follow-up query of the user's
 * messages and those that also need the last message queried. Both checks are plain switches over
 * the code, so an unknown or new code gives false until a case is added for it.
 */
package com.zenlavex.homemate.model.push;

public class InfoPushUtil {

    public static final String EXCLAMATORY_MARK = "!";
    public static final String EXCLAMATORY_MARK_ZH = "！";

    /**
     * 是否需要请求查询用户消息
     *
     * @param infoPushType 消息类型
     * @return true：是
     */
    public static boolean isNeedQueryUserMessageType(int infoPushType) {
        // Starts false, so every code not listed below, including unknown ones, answers no. For
        // example, GAS_ALARM (19) gives true and SECURITY_PUSH_TYPE (24) gives false.
        boolean isNeedQueryUserMessage = false;
        switch (infoPushType) {
            case InfoPushType.TIMER_PUSH_TYPE:
            case InfoPushType.PROPERTYREPORT_PUSH_TYPE:
            case InfoPushType.COUNTDOWN_PUSH_TYPE:
            case InfoPushType.DEVICE_LOCK_PUSH_TYPE:
            case InfoPushType.DEVICE_LOCKED_PUSH_TYPE:
            case InfoPushType.DEVICE_SMART_CAMERA_WARN:
            case InfoPushType.ALLONE_SUBSCRIBE:
            case InfoPushType.GAS_ALARM:
            case InfoPushType.ENERGY_REMIND_PUSH_TYPE:
            case InfoPushType.OFF_POWER:
            case InfoPushType.LOW_POWER_PUSH_TYPE:
            case InfoPushType.DISTRIBUTION_BOX_PUSH_TYPE:
            case InfoPushType.POWER_MONTH:
            case InfoPushType.POWER_TOO_LARGE:
            case InfoPushType.DOOR_LOCK_ALARM_TYPE:
            case InfoPushType.WATER_PURIFICATION_CHANGE_FILTER_ELEMENT:
            case InfoPushType.WATER_PURIFICATION_WATER_LEAKAGE_REMIND:
            case InfoPushType.APP_NOTIFICATION_MESSAGE :
                isNeedQueryUserMessage = true;
                break;
        }
        return isNeedQueryUserMessage;
    }

    /**
     * 是否需要查询最后消息
     *
     * @param infoPushType 消息类型
     * @return true:需要
     */
    public static boolean isNeedQueryLastMessageType(int infoPushType) {
        // Each of these four codes also returns true from isNeedQueryUserMessageType, so this set
        // stays inside that one. For example, DEVICE_LOCK_PUSH_TYPE (12) passes both checks.
        boolean isNeedQueryLastMessage = false;
        switch (infoPushType) {
            case InfoPushType.PROPERTYREPORT_PUSH_TYPE:
            case InfoPushType.DEVICE_LOCK_PUSH_TYPE:
            case InfoPushType.DEVICE_LOCKED_PUSH_TYPE:
            case InfoPushType.DOOR_LOCK_ALARM_TYPE:
                isNeedQueryLastMessage = true;
                break;
        }
        return isNeedQueryLastMessage;
    }

}
