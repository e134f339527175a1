package com.zenlavex.homemate.core;

import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.exception.EncryptException;
import com.zenlavex.homemate.util.StringUtil;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

/**
 * 使用Aes加密工具类(AES-------Advanced Encryption Standard).
 */
public class AesCrypto {

    /**
     * Encrypt byte [ ].
     *
     * @param rawData the raw data
     * @param key     the key
     * @param isMcu   passed through to SecurityAes
     * @return the byte [ ]
     * @throws EncryptException the encrypt exception
     */
    public static byte[] encrypt(byte[] rawData, String key, boolean isMcu)
            throws EncryptException {
        try {
            return SecurityAes.encrypt(rawData, key == null ? "" : key,isMcu);
        } catch (Exception exception) {
            exception.printStackTrace();
            // 当加密失败时。
            throw new EncryptException("Encrypt fail");
        }
    }

    /**
     * Decrypt byte [ ].
     *
     * @param rawData the raw data
     * @param key     the key
     * @param noCheck whether an empty key is allowed
     * @return the byte [ ]
     * @throws DecryptException the decrypt exception
     */
    public static byte[] decrypt(byte[] rawData, String key,boolean noCheck) throws DecryptException {
        if(!noCheck&&StringUtil.isEmpty(key)){
            return null;
        }
        try {
            key = key==null?"":key;
            return SecurityAes.decrypt(rawData,key,noCheck);
        } catch (Exception exception) {
            exception.printStackTrace();
            // 解密失败
            throw new DecryptException("Decrypt fail");
        }

    }

    /**
     * Encrypt key byte [ ].
     *
     * @param rawData the raw data
     * @param keyByte the key
     * @return the byte [ ]
     * @throws EncryptException the encrypt exception
     */
    public static byte[] encryptKey(byte[] rawData, byte[] keyByte) throws EncryptException {
        try {
            return SecurityAes.encryptKey(rawData,keyByte);
        } catch (Exception exception) {
            exception.printStackTrace();
            // 当加密失败时。
            throw new EncryptException("Encrypt fail");
        }

    }

    /**
     * Decrypt key byte [ ].
     *
     * @param rawData the data
     * @param keyByte the key
     * @return the byte [ ]
     * @throws DecryptException the decrypt exception
     */
    public static byte[] decryptKey(byte[] rawData, byte[] keyByte) throws DecryptException {
        try {
            return SecurityAes.decryptKey(rawData, keyByte);
        } catch (Exception exception) {
            exception.printStackTrace();
            // 解密失败
            throw new DecryptException("Decrypt fail.key:" + keyByte);
        }
    }
}
