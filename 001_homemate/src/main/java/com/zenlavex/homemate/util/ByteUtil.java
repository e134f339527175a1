/*
 * Reads and writes bit fields packed into two integer status values. value1 holds a mode in bits
 * 0-2, an on/off flag in bit 3 and a wind code in bits 4-6. value2 holds a set temperature in its
 * low 5 bits, single flags in bits 5-7 (bit 7 is the lock flag) and a temperature in bits 8-15.
 * Every setter is built from do0 and do1, which clear or set one bit counted from 1, and returns
 * the new value rather than changing any state. Getters and setters use the same positions, so a
 * value written within a setter's handled range reads back through the matching getter.
 */
package com.zenlavex.homemate.util;

public class ByteUtil {

    /**
     * Returns its argument unchanged.
     */
    public static int setValue3(int value3) {
        return value3;
    }

    public static int setValue4(int value4) {
        return value4;
    }

    /**
     * 将第i位（从1开始）清零，同时清除最高位
     */
    public static int do0(int value, int i) {
        // Positions are 1-based, so i = 1 is the lowest bit. The mask also clears bit 31, so a
        // negative input comes back non-negative: do0(0x0F, 2) gives 0x0D, and do0(-1, 1) gives
        // 0x7FFFFFFE.
        i = i - 1;
        int mask = 1 << i;
        int bv = 0x7fffffff & ~mask;
        value &= bv;
        return value;
    }

    /**
     * 将第i位（从1开始）置1
     */
    public static int do1(int value, int i) {
        // Sets 1-based bit i and leaves every other bit, the sign included, as is: do1(0, 4) gives
        // 8. Java masks the shift count, so i = 33 sets the lowest bit again.
        i = i - 1;
        value |= (1 << i);
        return value;
    }

    public void formValue4getInfo(int value) {

    }

    public static void formValue3getInfo(int position) {

    }

    /**
     * Splits value2 into five fields: bits 8-15 as a byte, then single bits 7, 6 and 5, then the
     * low 5 bits. For example, 0x1A95 gives {0x1A, 1, 0, 0, 0x15}.
     */
    public static int[] formValue2getInfos(int value2) {
        int infos[] = new int[5];
        infos[0] = value2 >> 8 & 0xFF;
        infos[1] = value2 >> 7 & 0x01;
        infos[2] = value2 >> 6 & 0x01;
        infos[3] = value2 >> 5 & 0x01;
        infos[4] = value2 & 0x1f;
        return infos;
    }

    /**
     * Returns bits 8-15 of value2 as 0-255; higher bits are masked off.
     */
    public static int formValue2getTemperature(int value2) {
        return value2 >> 8 & 0xFF;
    }

    /**
     * Returns the low 5 bits of value2. Codes 22 (0x16) and above, which setTemperatureToValue2
     * never writes, read as 0.
     */
    public static int formValue2getSetTemperature(int value2) {
        int temperature = value2 & 0x1f;
        if (temperature >= 0x16) {
            temperature = 0;
        }
        return temperature;
    }

    /**
     * Writes temperature 0-21 into the low 5 bits as its plain binary value, one bit at a time
     * through do0 and do1. For example, 21 sets bits 1, 3 and 5 and clears 2 and 4, giving
     * 0b10101. Every handled case calls do0, so bit 31 is also cleared. A temperature outside 0-21
     * returns value2 unchanged.
     */
    public static int setTemperatureToValue2(int value2, int temperature) {
        // 低5位存放设置温度
        switch (temperature) {
            case 0:
                value2 = do0(value2, 5);
                value2 = do0(value2, 4);
                value2 = do0(value2, 3);
                value2 = do0(value2, 2);
                value2 = do0(value2, 1);
                break;
            case 1:
                value2 = do1(value2, 1);
                value2 = do0(value2, 2);
                value2 = do0(value2, 3);
                value2 = do0(value2, 4);
                value2 = do0(value2, 5);
                break;
            case 2:
                value2 = do1(value2, 2);
                value2 = do0(value2, 1);
                value2 = do0(value2, 3);
                value2 = do0(value2, 4);
                value2 = do0(value2, 5);
                break;
            case 3:
                value2 = do0(value2, 5);
                value2 = do0(value2, 4);
                value2 = do0(value2, 3);
                value2 = do1(value2, 2);
                value2 = do1(value2, 1);
                break;
            case 4:
                value2 = do0(value2, 5);
                value2 = do0(value2, 4);
                value2 = do1(value2, 3);
                value2 = do0(value2, 2);
                value2 = do0(value2, 1);
                break;
            case 5:
                value2 = do0(value2, 5);
                value2 = do0(value2, 4);
                value2 = do1(value2, 3);
                value2 = do0(value2, 2);
                value2 = do1(value2, 1);
                break;
            case 6:
                value2 = do0(value2, 5);
                value2 = do0(value2, 4);
                value2 = do1(value2, 3);
                value2 = do1(value2, 2);
                value2 = do0(value2, 1);
                break;
            case 7:
                value2 = do1(value2, 1);
                value2 = do1(value2, 2);
                value2 = do1(value2, 3);
                value2 = do0(value2, 4);
                value2 = do0(value2, 5);
                break;
            case 8:
                value2 = do0(value2, 5);
                value2 = do1(value2, 4);
                value2 = do0(value2, 3);
                value2 = do0(value2, 2);
                value2 = do0(value2, 1);
                break;
            case 9:
                value2 = do0(value2, 5);
                value2 = do1(value2, 4);
                value2 = do0(value2, 3);
                value2 = do0(value2, 2);
                value2 = do1(value2, 1);
                break;
            case 10:
                value2 = do0(value2, 5);
                value2 = do1(value2, 4);
                value2 = do0(value2, 3);
                value2 = do1(value2, 2);
                value2 = do0(value2, 1);
                break;
            case 11:
                value2 = do0(value2, 5);
                value2 = do1(value2, 4);
                value2 = do0(value2, 3);
                value2 = do1(value2, 2);
                value2 = do1(value2, 1);
                break;
            case 12:
                value2 = do0(value2, 5);
                value2 = do1(value2, 4);
                value2 = do1(value2, 3);
                value2 = do0(value2, 2);
                value2 = do0(value2, 1);
                break;
            case 13:
                value2 = do0(value2, 5);
                value2 = do1(value2, 4);
                value2 = do1(value2, 3);
                value2 = do0(value2, 2);
                value2 = do1(value2, 1);
                break;
            case 14:
                value2 = do0(value2, 5);
                value2 = do1(value2, 4);
                value2 = do1(value2, 3);
                value2 = do1(value2, 2);
                value2 = do0(value2, 1);
                break;
            case 15:
                value2 = do1(value2, 1);
                value2 = do1(value2, 2);
                value2 = do1(value2, 3);
                value2 = do1(value2, 4);
                value2 = do0(value2, 5);

                break;
            case 16:
                value2 = do1(value2, 5);
                value2 = do0(value2, 4);
                value2 = do0(value2, 3);
                value2 = do0(value2, 2);
                value2 = do0(value2, 1);
                break;
            case 17:
                value2 = do1(value2, 1);
                value2 = do1(value2, 5);
                value2 = do0(value2, 2);
                value2 = do0(value2, 3);
                value2 = do0(value2, 4);
                break;
            case 18:
                value2 = do1(value2, 2);
                value2 = do1(value2, 5);
                value2 = do0(value2, 1);
                value2 = do0(value2, 3);
                value2 = do0(value2, 4);
                break;
            case 19:
                value2 = do1(value2, 1);
                value2 = do1(value2, 2);
                value2 = do1(value2, 5);
                value2 = do0(value2, 3);
                value2 = do0(value2, 4);
                break;
            case 20:
                value2 = do1(value2, 3);
                value2 = do1(value2, 5);
                value2 = do0(value2, 1);
                value2 = do0(value2, 2);
                value2 = do0(value2, 4);
                break;
            case 21:
                value2 = do1(value2, 1);
                value2 = do1(value2, 3);
                value2 = do1(value2, 5);
                value2 = do0(value2, 2);
                value2 = do0(value2, 4);
                break;
            default:
                break;
        }
        return value2;
    }

    /**
     * Returns bit 7 of value2 (bit 8 counted from 1) as 0 or 1; this is the same bit as infos[1]
     * of formValue2getInfos.
     */
    public static int fromValue2getLockStatus(int value2) {
        return (value2 >> 7 & 0x01) == 0 ? 0 : 1;
    }

    /**
     * Any lockStatus other than 1 clears the bit, and clearing through do0 also clears bit 31.
     */
    public static int setLockStatusToValue2(int value2, int lockStatus) {
        if (lockStatus == 1) {
            value2 = do1(value2, 8);
        } else {
            value2 = do0(value2, 8);
        }
        return value2;

    }

    /**
     * Splits value1 into mode (bits 0-2), on/off (bit 3), wind code (bits 4-6) and bit 7. For
     * example, 0x2B gives {3, 1, 2, 0}.
     */
    public static int[] fromValue1getInfos(int value1) {
        int v1[] = new int[4];
        v1[0] = value1 & 0x07;// 模式
        v1[1] = value1 >>> 3 & 0x01;// 开关状态
        v1[2] = value1 >>> 4 & 0x07;// 风速
        v1[3] = value1 >>> 7 & 0x01;
        return v1;
    }

    /**
     * Maps the wind code 0-6 in bits 4-6 to levels 5-11 by adding 5. Code 7 falls back to 5, the
     * same as code 0. For example, 0x2B has code 2, which gives level 7.
     */
    public static int fromValue1getWindLevel(int value1) {
        int wind_level = 5;
        switch (value1 >>> 4 & 0x07) {
            case 0:
                wind_level = 5;
                break;
            case 1:
                wind_level = 6;
                break;
            case 2:
                wind_level = 7;
                break;
            case 3:
                wind_level = 8;
                break;
            case 4:
                wind_level = 9;
                break;
            case 5:
                wind_level = 10;
                break;
            case 6:
                wind_level = 11;
                break;
        }
        return wind_level;
    }

    /**
     * Inverse of fromValue1getWindLevel: writes level minus 5 into bits 5-7 (counted from 1), so
     * level 9 sets only bit 7 for code 4. Levels outside 5-11 leave value1 unchanged, and every
     * handled level also clears bit 31.
     */
    public static int setWindLevelToValue1(int value1, int wind_level) {
        switch (wind_level) {
            case 5:
                value1 = do0(value1, 7);
                value1 = do0(value1, 6);
                value1 = do0(value1, 5);
                break;
            case 6:
                value1 = do1(value1, 5);
                value1 = do0(value1, 6);
                value1 = do0(value1, 7);
                break;
            case 7:
                value1 = do0(value1, 5);
                value1 = do1(value1, 6);
                value1 = do0(value1, 7);
                break;
            case 8:
                value1 = do1(value1, 5);
                value1 = do1(value1, 6);
                value1 = do0(value1, 7);
                break;
            case 9:
                value1 = do0(value1, 5);
                value1 = do0(value1, 6);
                value1 = do1(value1, 7);
                break;
            case 10:
                value1 = do1(value1, 5);
                value1 = do0(value1, 6);
                value1 = do1(value1, 7);
                break;
            case 11:
                value1 = do0(value1, 5);
                value1 = do1(value1, 6);
                value1 = do1(value1, 7);
                break;
        }
        return value1;
    }

    /**
     * Mode codes 0-4 in bits 0-2 are returned as is; codes 5-7 read as 0.
     */
    public static int fromValue1getModel(int value1) {
        int model = 0;
        switch (value1 & 0x07) {
            case 0:
                model = 0;
                break;
            case 1:
                model = 1;
                break;
            case 2:
                model = 2;
                break;
            case 3:
                model = 3;
                break;
            case 4:
                model = 4;
                break;
        }
        return model;
    }

    /**
     * Writes mode 0-4 into bits 1-3 (counted from 1) as its binary value. Any other mode leaves
     * value1 unchanged.
     */
    public static int setModelToValue1(int value1, int model) {
        switch (model) {
            case 0:
                value1 = do0(value1, 1);
                value1 = do0(value1, 2);
                value1 = do0(value1, 3);
                break;
            case 1:
                value1 = do1(value1, 1);
                value1 = do0(value1, 2);
                value1 = do0(value1, 3);
                break;
            case 2:
                value1 = do0(value1, 1);
                value1 = do1(value1, 2);
                value1 = do0(value1, 3);
                break;
            case 3:
                value1 = do1(value1, 1);
                value1 = do1(value1, 2);
                value1 = do0(value1, 3);
                break;
            case 4:
                value1 = do0(value1, 1);
                value1 = do0(value1, 2);
                value1 = do1(value1, 3);
                break;
        }
        return value1;
    }

    /**
     * Returns bit 3 of value1 (bit 4 counted from 1); this is the on/off flag BindTool reads for
     * device type 36.
     */
    public static int fromValue1getOnOffStatus(int value1) {
        return (value1 >>> 3 & 0x01) == 0 ? 0 : 1;
    }

    /**
     * Any on_off other than 1 clears the bit; for example, setOnOffStatusToValue1(0x2B, 0) gives
     * 0x23.
     */
    public static int setOnOffStatusToValue1(int value1, int on_off) {
        if (on_off == 1) {
            value1 = do1(value1, 4);
        } else {
            value1 = do0(value1, 4);
        }
        return value1;
    }

}
