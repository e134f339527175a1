package com.zenlavex.homemate.util;

/**
 * Text to number conversions that never throw.
 */
public class ConverterUtils {

    /**
     * @return the int value of {@code value}, 0 when it is empty or not a number
     */
    public static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return the long value of {@code value}, {@code defaultValue} when it is empty or not a number
     */
    public static long toLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
