package com.zenlavex.homemate.core;

import android.app.Application;
import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.sharedPreferences.CacheStore;
import com.zenlavex.homemate.util.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Frames built by CommandFactory pass the checks socket/MessageParser makes on a frame and decrypt
 * back to the request's JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandFactoryTest {

    private static final String SESSION_ID = "0123456789abcdef0123456789ABCDEF";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keyRequestIsPkFrameWithoutSession() throws Exception {
        Command command = CommandFactory.createRequestKeyCommand(context, "", "100", "15", "maker model", "en",
                null);

        JSONObject json = readFrame(command.getMessage(), "pk", "                                ");

        assertEquals(0, json.getInt("cmd"));
        assertEquals(command.getSerial(), json.getLong("serial"));
        assertEquals("100", json.getString("softwareVersion"));
        assertNotNull(command.getRequestConfig());
    }

    @Test
    public void loggedInRequestIsDkFrameUnderServerSession() throws Exception {
        // Commands built without a Context read the session through the application context.
        ViHomeApplication.context = context;
        context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit()
                .putString("OSessionId", SESSION_ID).commit();
        CacheStore.saveKey(context, SESSION_ID, "sessionKey123456");

        Command command = CommandFactory.newQueryFamilysCommand("user-1", 0);

        JSONObject json = readFrame(command.getMessage(), "dk", SESSION_ID);

        assertEquals(201, json.getInt("cmd"));
        assertEquals(command.getSerial(), json.getLong("serial"));
        assertEquals("user-1", json.getString("userId"));
        assertEquals(1, command.getRequestConfig().target);
    }

    /**
     * What MessageParser checks: "hd", total length, type, CRC32 of the payload as sent, the
     * 32-byte session id, then decryption with the key stored for that session.
     */
    private JSONObject readFrame(byte[] message, String type, String sessionId) throws Exception {
        assertNotNull(message);
        assertEquals("hd", StringUtil.bytesToString(message, 2, 0));
        assertEquals(message.length, StringUtil.byte2Int(message, 2));
        assertEquals(type, StringUtil.bytesToString(message, 2, 4));
        byte[] payload = Arrays.copyOfRange(message, 42, message.length);
        CRC32 crc32 = new CRC32();
        crc32.update(payload);
        assertEquals(String.format("%08X", crc32.getValue()),
                StringUtil.bytesToHexString(message, 6, 4).toUpperCase());
        assertEquals(sessionId, StringUtil.bytesToString(message, 32, 10));
        String key = CacheStore.getKey(context, StringUtil.bytesToString(message, 32, 10));
        byte[] plain = CryptoHelper.decrypt(payload, key, "pk".equals(type));
        return new JSONObject(new String(plain, StandardCharsets.UTF_8));
    }
}
