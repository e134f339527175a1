/*
 * Provisions a device's Wi-Fi over the shared ApTcpClient. scanWifi connects to the device's IP on
 * SOCKET_PORT and sends a scan request. setWifi sends the SSID and password over that same
 * connection and starts a 10 s timer. onReceive routes each reply by its cmd to onScanWifi or
 * onSetWifi, and a set reply stops the timer. Socket work runs on fresh threads, while timeOut
 * arrives through a Handler on the thread that built the object.
 */
package com.zenlavex.homemate.ap;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApConfig implements ApTcpClient.OnTcpClientListener {
    private static final String TAG = ApConfig.class.getSimpleName();

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so ApConfig must be
     * built on a thread that has one, or construction throws.
     */
    private Handler mHandler;
    private static final int TIME_OUT = 1;

    public ApConfig() {
        mHandler = new Handler() {
            public void dispatchMessage(Message msg) {
                if (msg.what == TIME_OUT) {
                    timeOut();
                }
            }
        };
    }

    public void cancelConfig() {
        new Thread() {
            @Override
            public void run() {
                if (ApTcpClient.getInstance() != null) {
                    ApTcpClient.getInstance().removeOnReceiveMessageListener(ApConfig.this);
                    ApTcpClient.getInstance().close();
                }
            }
        }.start();

    }

    /**
     * connect blocks, so the whole handshake runs on a new thread, and the scan request goes out
     * only when connect returns true.
     */
    public void scanWifi(final String ip) {
        new Thread() {
            @Override
            public void run() {
                // Added before connecting, as ApGetDevice does, so a failed connect reaches
                // onConnectFail.
                ApTcpClient.getInstance().addOnReceiveMessageListener(ApConfig.this);
                boolean isConnected = ApTcpClient.getInstance().connect(ip, ApConstant.SOCKET_PORT);
                MyLogger.wulog().i("isConnected:" + isConnected);
                if (!isConnected) {
                    MyLogger.wulog().i("与设备建立tcp连接失败");
                } else {
                    if (ApTcpClient.getInstance() != null) {
                        byte[] sendMessage = getScanWifiMessage();
                        ApTcpClient.getInstance().send(sendMessage);
                    }
                }
            }
        }.start();
    }

    /**
     * Example body before framing: {"cmd":80,"scanChannel":0}, since 0x50 is 80. Returns null only
     * if a put throws.
     */
    private byte[] getScanWifiMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApConstant.CMD, ApConstant.CMD_SCAN_WIFI);
            jsonObject.put(ApConstant.SCAN_CHANNEL, 0);
            MyLogger.sLog().d("getScanWifiMessage()-jsonObject:" + jsonObject.toString());
            return ApTcpClient.getSendMessage(jsonObject.toString(), ApConstant.PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return null;
    }

    protected abstract void onScanWifi(EntityWifi entityWifi);


    public void setWifi(final String ssid, final String password) {
        new Thread() {

            @Override
            public void run() {
                if (ApTcpClient.getInstance() != null) {
                    ApTcpClient.getInstance().addOnReceiveMessageListener(ApConfig.this);
                    byte[] sendMessage = getSetWifiMessage(ssid, password);
                    ApTcpClient.getInstance().send(sendMessage);
                    // The timer is armed after the send, so the 10000 ms count from the request.
                    // If no CMD_SET_WIFI reply removes it by then, timeOut runs on the handler's
                    // thread.
                    mHandler.sendEmptyMessageDelayed(TIME_OUT, 10000);
                }
            }
        }.start();
    }

    private byte[] getSetWifiMessage(String ssid, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApConstant.CMD, ApConstant.CMD_SET_WIFI);
            jsonObject.put(ApConstant.SSID, ssid);
            jsonObject.put(ApConstant.PASSWORD, password);
            // the password is kept out of the log
            MyLogger.sLog().d("getSetWifiMessage()-ssid:" + ssid);
            return ApTcpClient.getSendMessage(jsonObject.toString(), ApConstant.PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return null;
    }

    protected abstract void onSetWifi(EntitySetWifiResult entity);

    protected abstract void timeOut();

    /**
     * Each reply is parsed twice: JSONObject reads cmd to pick a case, then a lenient Gson reader
     * maps the whole text onto the entity class. Other cmd values are ignored, and text that is
     * not JSON or lacks cmd is logged and dropped.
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
                case ApConstant.CMD_SCAN_WIFI:
                    EntityWifi entityWifi = gson.fromJson(reader, EntityWifi.class);
                    onScanWifi(entityWifi);
                    break;
                case ApConstant.CMD_SET_WIFI:
                    // The timer is removed before the callback so timeOut cannot also fire after a
                    // result has been delivered.
                    mHandler.removeMessages(TIME_OUT);
                    EntitySetWifiResult entity = gson.fromJson(reader, EntitySetWifiResult.class);
                    onSetWifi(entity);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * A lost connection is only logged, and a set-Wi-Fi timer that is already armed keeps running.
     */
    @Override
    public void disConnect() {
        MyLogger.wulog().i("连接断了");
    }


}
