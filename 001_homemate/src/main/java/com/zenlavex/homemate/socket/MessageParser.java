/*
 * Validates and unpacks one framed socket message and passes the resulting JSON to a
 * CommandDispatcher together with the sender's address. A frame is accepted only if it starts with
 * "hd", declares a length of at least the 42-byte header, and carries a payload whose CRC32
 * matches the hex CRC in the header. Payloads of type "dk" or "pk" are decrypted with the key
 * cached for the frame's session id before JSON parsing. Every other type is parsed as plain UTF-8
 * JSON. isExpired separately judges a session id against its time stored in SocketTimeCache.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandDispatcher;
import com.zenlavex.homemate.core.CryptoHelper;
import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.sharedPreferences.CacheStore;
import com.zenlavex.homemate.sharedPreferences.SocketTimeCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 消息解析
 */
public class MessageParser {
    private CommandDispatcher dispatcher;

    public MessageParser(Context context) {
        dispatcher = new CommandDispatcher(context);
    }

    /**
     * Returns false only when the id is non-empty, its stored time is positive, and now is past
     * that time by under 10000 ms. With a stored time of 1000, now = 5000 gives false, while now =
     * 12000, or now ≤ 1000, gives true.
     */
    public static boolean isExpired(String sessionId) {
        if (!StringUtil.isEmpty(sessionId)) {
            long expirationTime = SocketTimeCache.getSocketTime(sessionId);
            long now = System.currentTimeMillis();
            if (expirationTime > 0) {
                if (now > expirationTime) {
                    if (now - expirationTime < 10000) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 解析消息
     */
    public void parseMessage(Context context, byte[] message, String ip, int port) throws Exception {
        // Four bytes is the minimum needed to read the two-byte head and the length field that
        // follows it.
        if (message == null || message.length < 4) {
            MyLogger.commLog().w("message is null or message's length less 4.");
            return;
        }
        String head = StringUtil.bytesToString(message, 2, 0);
        boolean isPrintLog = true;
        if (!"hd".equals(head)) {
            MyLogger.commLog().e("head is wrong[" + head + "],head:" + StringUtil.bytesToHexString(message));
            return;
        }

        //整个消息的长度
        int totalLen = StringUtil.byte2Int(message, 2);
        byte[] json;
        //消息头长度为42，长度为18的消息不打印log
        if (totalLen < 42) {
            if (totalLen == 18) {
                isPrintLog = false;
            }
            if (isPrintLog) {
                MyLogger.commLog().e("length is wrong.len[" + totalLen + "]");
            }
            return;
        }

        try {
            String protocolType = StringUtil.bytesToString(message, 2, 4);
            String crc = StringUtil.bytesToHexString(message, 6, 4);

            String sessionId = StringUtil.bytesToString(message, 32, 10);
            // The payload is everything after the 42-byte header, and it may be empty.
            json = Arrays.copyOfRange(message, 42, message.length);

            String kk = new String(json, "UTF-8");//解密前的字符串
            // The CRC is computed over the payload as received, before any decryption, and is
            // compared case-insensitively with the header's hex CRC.
            String reCrc = AppTool.getCrc32(json);

            if ("qa".equals(protocolType)) {
                isPrintLog = false;//qa消息不打印log
            }

            if (isPrintLog) {
                MyLogger.commLog().i("protocolType[" + protocolType + "],crc:" + crc + ",sessionId:" + sessionId + ",jsonLen:" + json.length + ",ip:" + ip + ",port:" + port);
            }

            if (crc != null && crc.equalsIgnoreCase(reCrc)) {
                boolean isEncrypt = protocolType.equals("dk") || protocolType.equals("pk");
                String key = CacheStore.getKey(context, sessionId);
                if (isEncrypt) {//dk或pk
                    // A missing key is only logged. Decryption is still attempted, and a
                    // DecryptException ends processing at the null check below.
                    if (StringUtil.isEmpty(key)) {
                        MyLogger.commLog().w("key:" + key + ",sessionId:" + sessionId + ",ip:" + ip);
                    }
                    try {
                        // AppTool.isPk decides the decryption mode from the protocol type.
                        json = CryptoHelper.decrypt(json, key, AppTool.isPk(protocolType));//获取解密数据
                    } catch (DecryptException e) {
                        json = null;
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    if (json == null) {
                        MyLogger.commLog().e("jsonBytes is null after decrypt.");
                        return;
                    }
                    kk = new String(json, "UTF-8");

                    if (isPrintLog) {
                        MyLogger.commLog().json(kk, 4);
                    }
                }

                // A payload that is not a JSON object throws here and is swallowed by the outer
                // catch, so the dispatcher sees no call.
                JSONObject response = new JSONObject(kk);
                dispatcher.dispatchResponse(response, sessionId, ip, port);
            } else {
                if (isPrintLog) {
                    MyLogger.commLog().e("messageReceived()-crc isn't equal.crc:" + crc + ",reCrc:" + reCrc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }
}
