/*
 * Language codes as strings. Most are short tags, some with a region after an underscore such as
 * "zh_TW" and "pt_BR", plus the two full words "english" and "chinese". DEFAULT aliases ENGLISH,
 * so both hold "en".
 */
package com.zenlavex.homemate.constant;

public class HMLanguage {
    public static final String ENGLISH = "en";
    public static final String ENGLISH_FULL = "english";
    public static final String DEFAULT = ENGLISH;
    public static final String TRADITIONAL_CHINESE = "zh_TW";
    public static final String SIMPLIFIED_CHINESE = "zh";
    public static final String SIMPLIFIED_CHINESE_FULL = "chinese";
    public static final String FRENCH = "fr";
    public static final String GERMAN = "de";
    public static final String JAPANESE = "ja";
    public static final String PORTUGAL = "pt";
    public static final String PORTUGAL_BRAZIAL = "pt_BR";
    public static final String SPANISH = "es";
    public static final String KOREA = "ko";
}
