/*
 * Fetches a device's information over the shared ApTcpClient, with one resend. getDevice registers
 * this listener, connects to the IP on SOCKET_PORT, sends CMD_GET_DEVICE and arms TIME_WHAT. If no
 * reply comes within 5 s, the handler resends once and arms RETRY_TIME_WHAT, whose expiry calls
 * onTimeOut: send at 0 s, resend at 5 s, onTimeOut at 10 s. A CMD_GET_DEVICE reply cancels both
 * timers, unregisters the listener and passes the parsed EntityDevice to onGetDevice.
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

public abstract class ApGetDevice implements ApTcpClient.OnTcpClientListener {

    private static final int TIME_WHAT = 1;

    private static final int RETRY_TIME_WHAT = 2;

    /**
     * Delay in milliseconds, used both for the wait after the first request and for the wait after
     * the resend.
     */
    private static final int TIME_OUT = 5000;

    /**
     * The field initializer uses the no-argument Handler, which binds it to the Looper of the
     * thread that constructs the object, so both timers fire on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_WHAT:
                    // 超时后重新发送获取设备信息的请求
                    if (ApTcpClient.getInstance() != null) {
                        // Removing first means the add below does not leave a second registration
                        // of this listener next to the one made in getDevice.
                        ApTcpClient.getInstance().removeOnReceiveMessageListener(ApGetDevice.this);
                        ApTcpClient.getInstance().addOnReceiveMessageListener(ApGetDevice.this);
                        // The send runs off the handler thread. RETRY_TIME_WHAT is armed just
                        // before it, so the resend gets its own 5 s and a quick reply clears it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (mHandler != null) {
                                    mHandler.removeMessages(RETRY_TIME_WHAT);
                                    mHandler.sendEmptyMessageDelayed(RETRY_TIME_WHAT, TIME_OUT);
                                }
                                byte[] sendMessage = getDeviceMessage();
                                ApTcpClient.getInstance().send(sendMessage);
                            }
                        }).start();
                    }
                    break;
                case RETRY_TIME_WHAT:
                    onTimeOut();
                    break;
            }
        }
    };

    private static final String TAG = ApGetDevice.class.getSimpleName();

    /**
     * Stops both timers so that neither the resend nor onTimeOut can follow, then unregisters the
     * listener. The TCP connection stays open.
     */
    public void cancel() {
        if (mHandler != null) {
            mHandler.removeMessages(TIME_WHAT);
            mHandler.removeMessages(RETRY_TIME_WHAT);
        }
        if (ApTcpClient.getInstance() != null) {
            ApTcpClient.getInstance().removeOnReceiveMessageListener(this);
        }
    }

    public void getDevice(final String ip) {
        new Thread() {
            @Override
            public void run() {
                if (ApTcpClient.getInstance() != null) {
                    ApTcpClient.getInstance().addOnReceiveMessageListener(ApGetDevice.this);
                    boolean isConnected = ApTcpClient.getInstance().connect(ip, ApConstant.SOCKET_PORT);
                    MyLogger.wulog().i("isConnected:" + isConnected);
                    if (!isConnected) {
                        MyLogger.wulog().i("与设备建立tcp连接失败");
                    } else {
                        if (mHandler != null) {
                            // Removing first keeps a repeated getDevice call from leaving an older
                            // 5 s timer pending alongside the new one.
                            mHandler.removeMessages(TIME_WHAT);
                            mHandler.sendEmptyMessageDelayed(TIME_WHAT, TIME_OUT);
                        }
                        byte[] sendMessage = getDeviceMessage();
                        ApTcpClient.getInstance().send(sendMessage);
                    }
                }
            }
        }.start();

    }

    /**
     * The body before framing is {"cmd":79}, since 0x4f is 79.
     */
    private byte[] getDeviceMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApConstant.CMD, ApConstant.CMD_GET_DEVICE);
            MyLogger.sLog().d("getDeviceMessage()-jsonObject:" + jsonObject.toString());
            return ApTcpClient.getSendMessage(jsonObject.toString(), ApConstant.PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return null;
    }

    protected abstract void onGetDevice(EntityDevice entityDevice);

    @Override
    public void onReceive(String message) {
        try {
            MyLogger.wulog().i("message: " + message);
            JSONObject jsonObject = new JSONObject(message);
            int cmd = jsonObject.getInt(ApConstant.CMD);
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(message));
            reader.setLenient(true);
            switch (cmd) {
                case ApConstant.CMD_GET_DEVICE:
                    // Both timers are cleared because this reply may answer either the first
                    // request or the resend.
                    if (mHandler != null) {
                        mHandler.removeMessages(RETRY_TIME_WHAT);
                        mHandler.removeMessages(TIME_WHAT);
                    }
                    // The listener is removed before the callback, so a late reply to the other
                    // request is not delivered a second time.
                    ApTcpClient.getInstance().removeOnReceiveMessageListener(this);
                    EntityDevice entityDevice = gson.fromJson(reader, EntityDevice.class);
                    onGetDevice(entityDevice);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    @Override
    public void disConnect() {
        MyLogger.wulog().i("连接断了");
    }

    protected abstract void onTimeOut();
}
