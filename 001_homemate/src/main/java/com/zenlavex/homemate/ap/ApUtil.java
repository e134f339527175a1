/*
 * Helpers for the AP protocol. They wrap SecurityAes encryption and decryption, compute CRC32 as 8
 * uppercase hex chars, convert between bytes, hex and strings, and read 16-bit big-endian lengths
 * for ApTcpClient's framing. Further helpers add or strip surrounding double quotes and set the
 * default AP SSID in ApConstant.
 */
package com.zenlavex.homemate.ap;

import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.Locale;
import java.util.zip.CRC32;

import javax.crypto.spec.SecretKeySpec;

public class ApUtil {

    private static final String KEY_ALGORITHM = "AES";

    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * 转换密钥<br>
     */
    private static Key toKey(byte[] key) {
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    //加密
    public static byte[] encrypt(byte[] bytes) {// bytes 要加密的byte数组
        // Any exception becomes null, which getSendMessage treats as a failed frame.
        try {
            return SecurityAes.encrypt(bytes, "", true);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        }
        return null;
    }

    //解密
    public static byte[] decrypt(byte[] bytes) {
        // Null on failure; receiveData then drops the frame.
        try {
            return SecurityAes.decrypt(bytes, "", true);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        }
        return null;
    }

    /**
     * 计算crc32
     *
     * @param src 传入的字符流
     * @return 返回crc32的值
     */
    public static String getCrc32(byte[] src) {
        if (src == null) {
            return null;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(src);
        // Example: a CRC of 0x1A2B3C gives "1A2B3C", padded to "001A2B3C"; the fixed 8 chars make
        // hexStringToBytes return exactly 4 bytes.
        String crc32str = Long.toHexString(crc32.getValue()).toUpperCase();
        StringBuilder stringBuilder = new StringBuilder();

        int length = 8 - crc32str.length();
        for (int i = 0; i < length; i++) {
            stringBuilder.append("0");
        }
        stringBuilder.append(crc32str);
        return stringBuilder.toString();
    }

    public static synchronized String removeDoubleQuotes(String string) {
        if (string == null) return null;
        int length = string.length();
        // One pair is stripped only when both ends are quotes; a lone quote character is returned
        // unchanged.
        if ((length > 1) && (string.charAt(0) == '"')
                && (string.charAt(length - 1) == '"')) {
            return string.substring(1, length - 1);
        }
        return string;
    }

    public static synchronized String addDoubleQuotes(String string) {
        // Null or empty input, and text already in quotes, come back unchanged, so quotes are
        // never doubled.
        if (TextUtils.isEmpty(string)) return string;
        if (string.length() > 1 && string.startsWith("\"") && string.endsWith("\"")) return string;
        return "\"" + string + "\"";
    }

    public static String bytesToString(byte[] bytes, int offset, int length) {
        byte[] stringBytes = new byte[length];
        // Throws if offset plus length runs past the end of the array.
        System.arraycopy(bytes, offset, stringBytes, 0, length);
        try {
            return new String(stringBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return null;
    }

    public static int bytesToInt(byte[] bytes, int offset) {
        // Reads an unsigned big-endian 16-bit value. Example: 0x01, 0x2C gives 0x0100 | 0x2C =
        // 300; the masks keep the result within 0..65535.
        return bytes[offset] << 8 & 0xFF00 | bytes[offset + 1] & 0xFF;
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, which receiveData treats as a CRC mismatch.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }

    public static String bytesToHexString(byte[] bytes,int offset,int length){
        byte[] stringBytes = new byte[length];
        System.arraycopy(bytes, offset, stringBytes, 0, length);
        return bytesToHexString(stringBytes);
    }

    /**
     * Convert char to byte
     *
     * @param c char
     * @return byte
     */
    private static byte charToByte(char c) {
        // A char outside the table gives -1, which becomes 0xFF as a byte; callers upper-case the
        // input first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * hex字符串转byte数组
     *
     * @param src 16进制字符串
     * @return byte 数组
     */
    public static byte[] hexStringToBytes(String src) {
        if (src != null && !src.equals("")) {
            String str = src.toUpperCase(Locale.getDefault());
            // For an odd-length string the last char is ignored.
            int length = str.length() / 2;
            char[] hexChars = str.toCharArray();
            byte[] d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // Example: "1A" gives 1 << 4 | 10 = 0x1A.
                d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
            }
            return d;
        } else {
            return null;
        }
    }

    /**
     * 设置AP热点默认名字
     * @param ssID
     */
    public static void initSSID(String ssID){
        // Null or empty input keeps the current default SSID.
        if(!TextUtils.isEmpty(ssID)){
            ApConstant.AP_OTHER_DEFAULT_SSID = ssID;
        }
    }

}
