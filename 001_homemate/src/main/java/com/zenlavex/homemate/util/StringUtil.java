package com.zenlavex.homemate.util;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * String and byte helpers used all over the SDK.
 */
public class StringUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{5,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean isEqual(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * Like {@link #isEqual} but null and "" count as the same text.
     */
    public static boolean isTextEqual(String str1, String str2) {
        if (isEmpty(str1) && isEmpty(str2)) {
            return true;
        }
        return isEqual(str1, str2);
    }

    public static boolean isNumber(String str) {
        if (isEmpty(str) || !NUMBER.matcher(str).matches()) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isPhone(String str) {
        return !isEmpty(str) && PHONE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return !isEmpty(str) && EMAIL.matcher(str).matches();
    }

    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        return bytesToHexString(src, 0, src.length);
    }

    /**
     * Lower-case hex of {@code length} bytes starting at {@code offset}.
     */
    public static String bytesToHexString(byte[] src, int offset, int length) {
        if (src == null || offset < 0 || length < 0 || offset + length > src.length) {
            return null;
        }
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(HEX[(src[i] >> 4) & 0x0F]).append(HEX[src[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        if (isEmpty(hex)) {
            return null;
        }
        hex = hex.trim();
        if ((hex.length() & 1) == 1) {
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /**
     * Text of {@code length} bytes starting at {@code offset} (note: length before offset).
     */
    public static String bytesToString(byte[] src, int length, int offset) {
        if (src == null || offset < 0 || length < 0 || offset + length > src.length) {
            return null;
        }
        return new String(src, offset, length, StandardCharsets.UTF_8);
    }

    /**
     * Unsigned big-endian value of the 2 bytes at {@code offset}.
     */
    public static int byte2Int(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
    }

    /**
     * Bluetooth address ("AA:BB:CC:DD:EE:FF") to the SDK's mac form ("aabbccddeeff").
     */
    public static String convertToMac(String address) {
        if (isEmpty(address)) {
            return address;
        }
        return address.replace(":", "").toLowerCase();
    }

    /**
     * Value of a binary string of up to 32 digits (the 32nd bit becomes the sign bit).
     */
    public static int binaryStringToInt(String binary) {
        if (isEmpty(binary)) {
            return 0;
        }
        return (int) Long.parseLong(binary, 2);
    }

    /**
     * Strips one pair of surrounding double quotes (as in WifiConfiguration.SSID).
     */
    public static String checkDoubleQuotes(String str) {
        if (str == null) {
            return "";
        }
        if (str.length() > 1 && str.startsWith("\"") && str.endsWith("\"")) {
            return str.substring(1, str.length() - 1);
        }
        return str;
    }

    /**
     * True when version {@code critical} is greater than {@code version} (dotted numbers, a leading
     * "v" is ignored).
     */
    public static boolean isGreaterThanCritialVersion(String critical, String version) {
        if (isEmpty(critical) || isEmpty(version)) {
            return false;
        }
        String[] c = stripV(critical).split("\\.");
        String[] v = stripV(version).split("\\.");
        int n = Math.max(c.length, v.length);
        for (int i = 0; i < n; i++) {
            int ci = i < c.length ? ConverterUtils.toInt(c[i]) : 0;
            int vi = i < v.length ? ConverterUtils.toInt(v[i]) : 0;
            if (ci != vi) {
                return ci > vi;
            }
        }
        return false;
    }

    private static String stripV(String version) {
        version = version.trim();
        if (version.startsWith("v") || version.startsWith("V")) {
            version = version.substring(1);
        }
        return version;
    }
}
