package com.zenlavex.homemate.data;

/**
 * 传感器告警模式
 * 
 */
public class SensorModelLevel {
    /**
     * 一氧化碳无模式
     */
    public static final int NO_ALARM_MODEL = 0;
    /**
     * 一氧化碳妈妈模式（高敏）
     */
    public static final int CO_MOTHER_MODEL = 3;
    /**
     * 一氧化碳健康模式
     */
    public static final int CO_HOME_MODEL = 2;
    /**
     * 一氧化碳安全模式
     */
    public static final int CO_SAFE_MODEL = 1;
    /**
     * 甲醛妈妈模式（高敏）
     */
    public static final int METHANAL_MOTHER_MODEL = 3;
    /**
     * 甲醛健康模式
     */
    public static final int METHANAL_HEALTH_MODEL = 2;
    /**
     * 甲醛办公模式
     */
    public static final int METHANAL_OFFICE_MODEL = 1;
}
