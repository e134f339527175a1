/*
 * Int command codes for RF control, grouped by range: small values for switch commands, the
 * 380000s for door and window states, and the 381000s for the clothes rack.
 */
package com.zenlavex.homemate.data;

public class RfControlValue1 {

    //rf control

    public static final int RF_MATCH = -2;

    /**
     * RF_ON is 0 and RF_OFF is 1, the reverse of a boolean reading, matching SwithStatus where ON
     * is 0 and OFF is 1.
     */
    public static final int RF_ON = 0;

    public static final int RF_OFF = 1;

    public static final int RF_TOGGLE = 2;

    // Door and Window Open Close Status

    public static final int RF_OPEN = 380000;

    public static final int RF_CLOSE = 380001;

    public static final int RF_STOP = 380002;

    /**
     * 衣架RF控制负离子
     */
    public static final int RF_ClotheShorse_OFF = 381000;
    /**
     * 衣架RF控制照明
     */
    public static final int RF_ClotheShorse_LIGHT = 381001;
    /**
     * 衣架RF控制风干
     */
    public static final int RF_ClotheShorse_WIND_DRAY = 381002;
    /**
     * 衣架RF控制热干
     */
    public static final int RF_ClotheShorse_HOT_DRAY = 381003;
    /**
     * 衣架RF控制紫外线
     */
    public static final int RF_ClotheShorse_STERILIZING = 381004;
    /**
     * 衣架RF控制上升
     */
    public static final int RF_ClotheShorse_UP = 381005;
    /**
     * 衣架RF控制停止
     */
    public static final int RF_ClotheShorse_STOP = 381006;
    /**
     * 衣架RF控制下降
     */
    public static final int RF_ClotheShorse_DOWN = 381007;
}
