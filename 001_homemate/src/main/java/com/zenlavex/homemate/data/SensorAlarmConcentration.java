/*
 * Alarm thresholds per sensitivity mode for CO and formaldehyde; lower numbers go with the
 * high-sensitivity modes, so CO uses 30 in mother mode, 50 in health mode and 100 in standard
 * mode.
 */
package com.zenlavex.homemate.data;

public class SensorAlarmConcentration {
    /**
     * 一氧化碳妈妈模式（高敏）浓度
     */
    public static final int CO_MOTHER_MODEL_CONCENTRATION = 30;
    /**
     * 一氧化碳健康模式（中敏）浓度
     */
    public static final int CO_HEALTH_MODEL_CONCENTRATION = 50;
    /**
     * 一氧化碳安全模式（低敏）浓度
     */
    public static final int CO_STANDARD_MODEL_CONCENTRATION = 100;
    /**
     * 甲醛绿色模式（高敏）浓度
     */
    public static final int METHANAL_GREEN_MODEL_CONCENTRATION = 4;
    /**
     * 甲醛健康模式（中敏）浓度
     */
    public static final int METHANAL_HOUSE_MODEL_CONCENTRATION = 8;
    /**
     * 甲醛办公模式（低敏）浓度
     */
    public static final int METHANAL_OFFICE_MODEL_CONCENTRATION = 12;
}
