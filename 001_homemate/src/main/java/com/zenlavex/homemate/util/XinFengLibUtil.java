/*
 * Decodes the fields packed into a status or action integer named value2 (operate mode, cycle
 * mode, wind level, filter status, alarm time) by passing bit ranges to
 * MathUtil.getIntByBinaryString. Overloads that take an Action or Device return a fixed default
 * when the input is null. The Device overload first loads the stored DeviceStatus through the
 * DeviceStatusDao singleton. Separate helpers step the wind level and map ppm and CO2 readings to
 * hex colour strings. All methods are static and share nothing but the constants.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceStatusDao;

import java.util.ArrayList;
import java.util.List;

public class XinFengLibUtil extends BaseUtil {

    /**
     * Operate-mode values; the Action overload of getOperateMode falls back to MODE_AUTO (1) when
     * the action is null.
     */
    public static final int MODE_MANUL = 0;
    public static final int MODE_AUTO = 1;

    public static final int CYCLE_MODE_CLOSE = 0;
    public static final int CYCLE_MODE_OPEN = 1;

    /**
     * WIND_STOP is only a default here; changWind cycles through the other three levels alone.
     */
    public static final int WIND_STOP = 0;
    public static final int WIND_LOW = 1;
    public static final int WIND_MIDDLE = 2;
    public static final int WIND_HIGH = 3;

    public static final int FILTER_STATUS_NORMAL = 0;
    public static final int FILTER_STATUS_CLEAN = 1;
    public static final int FILTER_STATUS_REPLACE = 2;



    /**
     * Returns the argument unchanged, so the caller passes the on/off value straight through.
     */
    public static int getOnOff(int value1) {
        // 1表开机状态 0代表关机状态
        return value1;
    }


    public static int getOperateMode(int value2) {
        // 从value2中截取[31,32)位
        return MathUtil.getIntByBinaryString(31, 32, value2);
    }

    /**
     * A null action yields 1, the value of MODE_AUTO, rather than a decoded mode.
     */
    public static int getOperateMode(Action action) {
        int operateMode = 1;
        if (action != null) {
            operateMode = MathUtil.getIntByBinaryString(31, 32, action.getValue2());
        }
        return operateMode;
    }

    public static int getCycleMode(int value2) {
        // 从value2中截取[30,31)位
        return MathUtil.getIntByBinaryString(30, 31, value2);
    }

    public static int getWindLevel(int value2) {
        // 从value2中截取[28,30)位
        return MathUtil.getIntByBinaryString(28, 30, value2);
    }

    public static int getFilterStatus(int value2) {
        // 从value2中截取[26,28)位
        return MathUtil.getIntByBinaryString(26, 28, value2);
    }


    /**
     * These bounds are not applied by getAlarmTime; a decoded field of 15 gives 15*100 = 1500,
     * which equals MIN_ALARM_TIME.
     */
    public static final int MAX_ALARM_TIME = 6000;//自净化最长上限
    public static final int MIN_ALARM_TIME = 1500;//自净化器最短时间
    public static final int ALARM_TIME_UNIT=100;//时间步长100

    /**
     * The result is always a multiple of ALARM_TIME_UNIT, so a field value of 60 gives 6000, which
     * equals MAX_ALARM_TIME.
     */
    public static int getAlarmTime(int value2) {
        // 从value2中截取[16,24)位，再乘以时间步长
        return MathUtil.getIntByBinaryString(16, 24, value2)*ALARM_TIME_UNIT;
    }

    /**
     * Returns 0, below MIN_ALARM_TIME, both when device is null and when the DAO has no stored
     * status for its id.
     */
    public static int getAlarmTime(Device device) {
        int alarmTime = 0;
        if (device != null) {
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId());
            if (deviceStatus != null) {
                alarmTime = getAlarmTime(deviceStatus.getValue2());
            }
        }
        return alarmTime;
    }


    /**
     * Cycles LOW -> MIDDLE -> HIGH -> LOW. For example, currentWind 3 (HIGH) is found at index 2,
     * is incremented to 3 and wraps to 0, giving LOW.
     */
    public static int changWind(int currentWind) {
        List<Integer> windList = new ArrayList<>();
        windList.add(WIND_LOW);
        windList.add(WIND_MIDDLE);
        windList.add(WIND_HIGH);
        // indexOf returns -1 for any value not in the list, such as WIND_STOP; after the increment
        // that becomes 0, so unknown input starts at WIND_LOW.
        int windIndex = windList.indexOf(currentWind);
        windIndex++;
        if (windIndex >= windList.size()) {
            windIndex = 0;
        }
        // After the wrap above, this second guard only resets an index that is still out of range,
        // so get() cannot throw.
        if (windIndex < 0 || windIndex >= windList.size()) {
            windIndex = 0;
        }
        return windList.get(windIndex);
    }

    /**
     * A null action reads as WIND_STOP instead of decoding value2.
     */
    public static int getWindLevelValue(Action action){
        int windLevel = XinFengLibUtil.WIND_STOP;
        if (action != null) {
            windLevel = XinFengLibUtil.getWindLevel(action.getValue2());
        }
        return windLevel;
    }

    /**
     * Bands are upper-inclusive: 0 to 34 is green, 35 to 75 yellow-green, 76 to 115 "#E8D829", 116
     * to 150 orange, 151 to 250 red, and anything above 250 dark red. For example, ppm 80 falls in
     * the third band; negative values count as green.
     */
    public static String getPPMColor(int ppm) {
        final int ppmLevel1 = 34;
        final int ppmLevel2 = 75;
        final int ppmLevel3 = 115;
        final int ppmLevel4 = 150;
        final int ppmLevel5 = 250;
        final String greenValue = "#1BC52C";
        final String yellowGreenValue = "#ABD500";
        final String haurhuntGreenValue = "#E8D829";
        final String orangeValue = "#EC9923";
        final String redValue = "#E74300";
        final String darkRedValue = "#B61010";


        if (ppm <= ppmLevel1) {
            return greenValue;
        } else if (ppm > ppmLevel1 && ppm <= ppmLevel2) {
            return yellowGreenValue;
        } else if (ppm > ppmLevel2 && ppm <= ppmLevel3) {
            return haurhuntGreenValue;
        } else if (ppm > ppmLevel3 && ppm <= ppmLevel4) {
            return orangeValue;
        } else if (ppm > ppmLevel4 && ppm <= ppmLevel5) {
            return redValue;
        } else if (ppm > ppmLevel5) {
            return darkRedValue;
        }
        return greenValue;

    }


    /**
     * When isOpen is true, the bands match the one-argument getPPMColor; when it is false, every
     * reading maps to grayValue regardless of level.
     */
    public static String getPPMColor(int ppm, boolean isOpen) {
        final int ppmLevel1 = 34;
        final int ppmLevel2 = 75;
        final int ppmLevel3 = 115;
        final int ppmLevel4 = 150;
        final int ppmLevel5 = 250;
        final String greenValue = "#1BC52C";
        final String yellowGreenValue = "#ABD500";
        final String haurhuntGreenValue = "#E8D829";
        final String orangeValue = "#EC9923";
        final String redValue = "#E74300";
        final String darkRedValue = "#B61010";
        final String grayValue = "#323232";

        if (isOpen) {
            if (ppm <= ppmLevel1) {
                return greenValue;
            } else if (ppm > ppmLevel1 && ppm <= ppmLevel2) {
                return yellowGreenValue;
            } else if (ppm > ppmLevel2 && ppm <= ppmLevel3) {
                return haurhuntGreenValue;
            } else if (ppm > ppmLevel3 && ppm <= ppmLevel4) {
                return orangeValue;
            } else if (ppm > ppmLevel4 && ppm <= ppmLevel5) {
                return redValue;
            } else if (ppm > ppmLevel5) {
                return darkRedValue;
            }
            return greenValue;
        } else {
            if (ppm <= ppmLevel1) {
                return grayValue;
            } else if (ppm > ppmLevel1 && ppm <= ppmLevel2) {
                return grayValue;
            } else if (ppm > ppmLevel2 && ppm <= ppmLevel3) {
                return grayValue;
            } else if (ppm > ppmLevel3 && ppm <= ppmLevel4) {
                return grayValue;
            } else if (ppm > ppmLevel4 && ppm <= ppmLevel5) {
                return grayValue;
            } else if (ppm > ppmLevel5) {
                return grayValue;
            }
            return grayValue;
        }
    }

    /**
     * The first two bands both return green, so readings up to 450 are green. Above that, 451 to
     * 1000 is yellow-green, up to 2000 orange, up to 5000 red, and the final else catches
     * everything above 5000 as dark red. For example, co2 1500 gives orange.
     */
    public static String getCO2Color(int co2) {
        final int co2Level1 = 350;
        final int co2Level2 = 450;
        final int co2Level3 = 1000;
        final int co2Level4 = 2000;
        final int co2Level5 = 5000;
        final String greenValue = "#1BC52C";
        final String yellowGreenValue = "#ABD500";
        final String orangeValue = "#EC9923";
        final String redValue = "#E74300";
        final String darkRedValue = "#B61010";


        if (co2 <= co2Level1) {
            return greenValue;
        } else if (co2 > co2Level1 && co2 <= co2Level2) {
            return greenValue;
        } else if (co2 > co2Level2 && co2 <= co2Level3) {
            return yellowGreenValue;
        } else if (co2 > co2Level3 && co2 <= co2Level4) {
            return orangeValue;
        } else if (co2 > co2Level4 && co2 <= co2Level5) {
            return redValue;
        } else {
            return darkRedValue;
        }
    }

    /**
     * When isOpen is true, the result matches getCO2Color(co2); when it is false, every branch
     * returns grayValue, so the reading is ignored.
     */
    public static String getCO2Color(int co2, boolean isOpen) {
        final int co2Level1 = 350;
        final int co2Level2 = 450;
        final int co2Level3 = 1000;
        final int co2Level4 = 2000;
        final int co2Level5 = 5000;
        final String greenValue = "#1BC52C";
        final String yellowGreenValue = "#ABD500";
        final String orangeValue = "#EC9923";
        final String redValue = "#E74300";
        final String darkRedValue = "#B61010";
        final String grayValue = "#323232";


        if (isOpen) {
            if (co2 <= co2Level1) {
                return greenValue;
            } else if (co2 > co2Level1 && co2 <= co2Level2) {
                return greenValue;
            } else if (co2 > co2Level2 && co2 <= co2Level3) {
                return yellowGreenValue;
            } else if (co2 > co2Level3 && co2 <= co2Level4) {
                return orangeValue;
            } else if (co2 > co2Level4 && co2 <= co2Level5) {
                return redValue;
            } else {
                return darkRedValue;
            }
        } else {
            if (co2 <= co2Level1) {
                return grayValue;
            } else if (co2 > co2Level1 && co2 <= co2Level2) {
                return grayValue;
            } else if (co2 > co2Level2 && co2 <= co2Level3) {
                return grayValue;
            } else if (co2 > co2Level3 && co2 <= co2Level4) {
                return grayValue;
            } else if (co2 > co2Level4 && co2 <= co2Level5) {
                return grayValue;
            } else {
                return grayValue;
            }
        }

    }
}
