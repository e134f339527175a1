/*
 * Runs a measurement exchange with a device over a connection that ApTcpClient must already hold,
 * since nothing here connects. requestMeasure caches the client, registers this listener and sends
 * CMD_REQUEST_MEASURE. onReceive turns the device's status, remaining-time and data messages into
 * the abstract callbacks. receiveMeasureData answers a data message by sending its serial and uid
 * back. No timers are used.
 */
package com.zenlavex.homemate.ap;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.StringReader;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApMeasure implements ApTcpClient.OnTcpClientListener {

    private static final String TAG = ApMeasure.class.getSimpleName();
    /**
     * Cached on the first requestMeasure and cleared by disConnect, so the next request fetches
     * getInstance again. receiveMeasureData and cancelMeasure use this cached copy rather than
     * calling getInstance.
     */
    private ApTcpClient apTcpClient;

    /**
     * Does nothing unless a requestMeasure has set apTcpClient since the last disconnect.
     */
    public void cancelMeasure() {
        new Thread() {
            @Override
            public void run() {
                if (apTcpClient != null) {
                    apTcpClient.removeOnReceiveMessageListener(ApMeasure.this);
                    apTcpClient.close();
                }
            }
        }.start();

    }

    public void requestMeasure(final String uid, final int cmdType) {
        new Thread() {

            @Override
            public void run() {
                if (apTcpClient == null) {
                    apTcpClient = ApTcpClient.getInstance();
                }
                if (apTcpClient != null) {
                    apTcpClient.addOnReceiveMessageListener(ApMeasure.this);
                    final byte[] sendMessage = getRequestMeasureMessage(uid, cmdType);
                    apTcpClient.send(sendMessage);
                }
            }
        }.start();

    }

    private byte[] getRequestMeasureMessage(String uid, int cmdType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApConstant.CMD, ApConstant.CMD_REQUEST_MEASURE);
            // Each call draws a new random int, which may be negative.
            jsonObject.put(ApConstant.SERIAL, new Random().nextInt());
            jsonObject.put(ApConstant.UID, uid);
            jsonObject.put(ApConstant.CMD_TYPE, cmdType);
            Log.d(TAG, "getRequestMeasureMessage()-jsonObject:" + jsonObject.toString());
            return ApTcpClient.getSendMessage(jsonObject.toString(), ApConstant.PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return null;
    }

    protected abstract void onRequestMeasure(int status);

    /**
     * The serial, uid and status passed in are written back unchanged under
     * CMD_RECEIVE_MEASURE_DATA, using the client cached by an earlier requestMeasure.
     */
    public void receiveMeasureData(final long serial, final String uid, final int status) {

        new Thread() {

            @Override
            public void run() {
                final byte[] sendMessage = getReceiveMeasureDataMessage(serial, uid, status);
                apTcpClient.send(sendMessage);
            }
        }.start();

    }

    /**
     * Example body before framing: {"cmd":143,"serial":42,"uid":"u1","status":0}, since 0x8F is
     * 143.
     */
    private byte[] getReceiveMeasureDataMessage(long serial, String uid, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApConstant.CMD, ApConstant.CMD_RECEIVE_MEASURE_DATA);
            jsonObject.put(ApConstant.SERIAL, serial);
            jsonObject.put(ApConstant.UID, uid);
            jsonObject.put(ApConstant.STATUS, status);
            Log.d(TAG, "jsonObject:" + jsonObject.toString());
            return ApTcpClient.getSendMessage(jsonObject.toString(), ApConstant.PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return null;
    }

    protected abstract void onReceiveMeasureData(EntityMeasureData entity);

    protected abstract void onRemainTime(int remainTime);

    /**
     * The status and remainTime replies are read with getInt, so a missing field raises
     * JSONException, which is logged and dropped. A data reply is mapped whole onto
     * EntityMeasureData by a lenient Gson reader. Other cmd values are ignored.
     */
    @Override
    public void onReceive(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int cmd = jsonObject.getInt(ApConstant.CMD);
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(message));
            reader.setLenient(true);
            switch (cmd) {
                case ApConstant.CMD_REQUEST_MEASURE:
                    int status = jsonObject.getInt(ApConstant.STATUS);
                    onRequestMeasure(status);
                    break;
                case ApConstant.CMD_RECEIVE_MEASURE_DATA:
                    EntityMeasureData entity = gson.fromJson(reader, EntityMeasureData.class);
                    onReceiveMeasureData(entity);
                    break;
                case ApConstant.CMD_REMAIN_TIME:
                    int remainTime = jsonObject.getInt(ApConstant.REMAIN_TIME);
                    onRemainTime(remainTime);
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Dropping the cached client makes the next requestMeasure fetch the current instance.
     */
    @Override
    public void disConnect() {
        apTcpClient = null;
    }
}
