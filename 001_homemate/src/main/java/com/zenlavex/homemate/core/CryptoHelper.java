package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.exception.EncryptException;

/**
 * Encryption entry points: socket payloads (pk: built-in key, dk: session key, over AesCrypto)
 * and local preference values (over PbeCrypto).
 */
public class CryptoHelper {

    /**
     * Encrypts a socket payload. A pk payload uses the built-in key (empty key), a dk payload the
     * session key.
     */
    public static byte[] encrypt(byte[] data, String key, boolean isPk) throws EncryptException {
        return AesCrypto.encrypt(data, isPk ? "" : key, isPk);
    }

    /**
     * Decrypts a socket payload; returns null for a dk payload without a key.
     */
    public static byte[] decrypt(byte[] data, String key, boolean isPk) throws DecryptException {
        return AesCrypto.decrypt(data, isPk ? "" : key, isPk);
    }

    /**
     * Encrypts a value kept in local preferences.
     */
    public static String encrypt(Context context, String value) {
        return PbeCrypto.encryptString(context, value);
    }

    /**
     * Decrypts a value kept in local preferences.
     */
    public static String decrypt(Context context, String value) {
        return PbeCrypto.decryptString(context, value);
    }
}
