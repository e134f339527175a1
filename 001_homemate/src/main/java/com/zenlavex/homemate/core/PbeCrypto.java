/*
 * Encrypts and decrypts strings with PBEWithMD5AndDES, using the device ID from PhoneUtil as the
 * password, or the built-in DEVICE_ID when that is empty. encryptString encrypts the bytes and
 * returns them as Base64 text. decryptString Base64-decodes and decrypts. A round trip works only
 * because both sides get the same salt from generateSalt, use the same 100 iterations and read the
 * same device ID. Both string methods return null on any exception.
 */
package com.zenlavex.homemate.core;

import android.content.Context;

import com.loopj.android.http.Base64;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * PBE加密
 */
public class PbeCrypto {

    private static final String ALGORITHM = "PBEWITHMD5andDES";
    private static final int iterationCount = 100;
    private static final String DEVICE_ID = "VeEQqRzOw2Y=";


    /**
     * 生成盐
     *
     * @return byte[] 盐
     */
    public static byte[] generateSalt() throws Exception {
        String noise = "PBEWITHMD5andDESQqRzVeEOw1Y";
        SecureRandom random = new SecureRandom();
        String temp = noise + random.toString();
        // The noise prefix is longer than 20 characters, so the substring never reaches the
        // SecureRandom text. The salt is the same on every call, which is what lets decryptString
        // rebuild the salt that encryptString used.
        return temp.substring(0, 20).getBytes();
    }

    /**
     * 口令与密钥
     *
     * @return 返回Key
     */
    private static Key createKey(String key) throws Exception {
        // A null password throws a NullPointerException here, which the string methods catch and
        // turn into a null result.
        PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray());
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
        return factory.generateSecret(keySpec);
    }

    /**
     * 加密Bytes
     *
     * @return byte[] 加密数据
     */
    public static byte[] encryptBytes(byte[] data, String key, byte[] salt) throws Exception {
        Key jKey = createKey(key);
        // Salt and iteration count must match those used at decryption, or doFinal fails or yields
        // different bytes.
        PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.ENCRYPT_MODE, jKey, paramSpec);
        return c.doFinal(data);
    }

    /**
     * 解密；口令为deviceId
     *
     * @return Display string data.
     */
    public static String decryptString(Context context, String sourceStr) {
        String deviceId = PhoneUtil.getDeviceID(context);
        if (StringUtil.isEmpty(deviceId)) {
            deviceId = DEVICE_ID;
        }
        byte[] sourceByte = new byte[0];
        String destinationString = "";
        try {
            byte[] salt = PbeCrypto.generateSalt();
            Key mKey = PbeCrypto.createKey(deviceId);
            PBEParameterSpec mParamSpec = new PBEParameterSpec(salt, iterationCount);
            Cipher c = Cipher.getInstance(ALGORITHM);
            c.init(Cipher.DECRYPT_MODE, mKey, mParamSpec);
            sourceByte = sourceStr.getBytes("UTF-8");
            sourceByte = Base64.decode(sourceByte, 0);
            sourceByte = c.doFinal(sourceByte);
            destinationString = new String(sourceByte, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return destinationString;
    }

    /**
     * 加密；口令为deviceId
     *
     * @param sourceStr 加密前字符串
     * @return 加密后字符串
     */
    public static String encryptString(Context context, String sourceStr) {
        String deviceId = PhoneUtil.getDeviceID(context);
        if (StringUtil.isEmpty(deviceId)) {
            deviceId = DEVICE_ID;
        }
        byte[] bytes;
        String destination = "";
        try {
            byte[] salt = PbeCrypto.generateSalt();
            bytes = PbeCrypto.encryptBytes(sourceStr.getBytes(), deviceId, salt);
            bytes = Base64.encode(bytes, 0);
            destination = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return destination;
    }
}
