// Stand-in for the maker's securitylibrary SecurityAes (payload AES); written from the callers in core/AesCrypto, ap/ApUtil, ble/*.
package homateap.zenlavex.com.securitylibrary;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding. An empty string key means the built-in key (the "pk" key), which is this
 * replacement's own constant {@link #BUILT_IN_KEY}, shared with the loopback server/hub stand-in.
 * A key of 16/24/32 bytes is used as is; any other key is reduced to 16 bytes by MD5.
 */
public class SecurityAes {

    /** Built-in "pk" key of this replacement (chosen here; not the vendor's key). */
    public static final String BUILT_IN_KEY = "StandInPkKey0001";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** isMcu is accepted as callers pass it; the cipher is the same for both values. */
    public static byte[] encrypt(byte[] data, String key, boolean isMcu) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, stringKey(key));
    }

    /** noCheck is accepted as callers pass it (AesCrypto already refuses an empty key without it). */
    public static byte[] decrypt(byte[] data, String key, boolean noCheck) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, stringKey(key));
    }

    public static byte[] encryptKey(byte[] data, byte[] key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, normalize(key));
    }

    public static byte[] decryptKey(byte[] data, byte[] key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, normalize(key));
    }

    private static byte[] stringKey(String key) throws Exception {
        String keyText = (key == null || key.length() == 0) ? BUILT_IN_KEY : key;
        return normalize(keyText.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] normalize(byte[] key) throws Exception {
        if (key == null || key.length == 0) {
            return normalize(BUILT_IN_KEY.getBytes(StandardCharsets.UTF_8));
        }
        if (key.length == 16 || key.length == 24 || key.length == 32) {
            return key;
        }
        return MessageDigest.getInstance("MD5").digest(key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) throws Exception {
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
