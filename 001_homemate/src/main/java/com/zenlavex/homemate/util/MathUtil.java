package com.zenlavex.homemate.util;

import java.math.BigDecimal;

/**
 * Bit fields of int values, written as a 32-digit binary string whose index 0 is the highest bit.
 */
public class MathUtil {

    /**
     * The field [start, end) of the 32-digit binary string of {@code value}, e.g. (24, 32, v) is
     * the lowest 8 bits of v.
     */
    public static int getIntByBinaryString(int start, int end, int value) {
        int width = end - start;
        if (start < 0 || end > 32 || width <= 0) {
            return 0;
        }
        long mask = (1L << width) - 1;
        return (int) (((value & 0xFFFFFFFFL) >>> (32 - end)) & mask);
    }

    /**
     * Packs (value, width) pairs into one int: the binary digits of each value, padded to its width,
     * are written one after the other, the last pair ending at the lowest bit.
     */
    public static int getIntByBinaryString(int... valueAndWidths) {
        long result = 0;
        for (int i = 0; i + 1 < valueAndWidths.length; i += 2) {
            int width = valueAndWidths[i + 1];
            long mask = (1L << width) - 1;
            result = (result << width) | (valueAndWidths[i] & mask);
        }
        return (int) result;
    }

    /**
     * {@code value} rounded half-up to {@code scale} decimals, as text (e.g. 220.5f, 1 gives "220.5").
     */
    public static String getRoundDataFloat(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
