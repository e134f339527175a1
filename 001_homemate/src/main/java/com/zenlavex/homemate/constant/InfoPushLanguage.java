/*
 * Holds the same three strings as HMLanguage's SIMPLIFIED_CHINESE_FULL, ENGLISH_FULL and
 * TRADITIONAL_CHINESE.
 */
package com.zenlavex.homemate.constant;

public class InfoPushLanguage {
    public static final String CHINESE = "chinese";
    public static final String ZH_TW = "zh_TW";
    public static final String ENGLISH = "english";
}
