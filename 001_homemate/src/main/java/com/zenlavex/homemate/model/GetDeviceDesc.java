/*
 * Downloads device description data over HTTP with Volley, stores it in the local database, and
 * reports a result code back on the main thread. A request starts at startGetDeviceDescs, which
 * builds the query URL. The Volley listener hands a non-null reply to the shared JSON thread pool,
 * where dealResult parses and inserts descriptions, languages and QR codes. dealResult then posts
 * a message to a main-looper Handler whose callback is this object, so subclasses get
 * onGetDeviceDescsResult on the main thread. Network errors and null replies skip the database
 * step and report 1 directly.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.ResponseParser;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.dao.QRCodeDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备描述
 */
public abstract class GetDeviceDesc implements Handler.Callback {
    /**
     * Code of the only message kind the handler acts on; handleMessage ignores any other code.
     */
    private static final int WHAT_CALLBACK_RESULT = 1;
    private Context context;
    private DeviceDescDao deviceDescDao;
    private DeviceLanguageDao deviceLanguageDao;
    private QRCodeDao qrCodeDao;

    public GetDeviceDesc(Context context) {
        this.context = context;
        deviceDescDao = new DeviceDescDao();
        deviceLanguageDao = new DeviceLanguageDao();
        qrCodeDao = new QRCodeDao();
        // The handler is bound to the main looper with this object as callback, so results posted
        // from the pool thread are delivered on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Neither value is URL-encoded. For example, source "a" and time 0 end the URL with
     * getDeviceDesc?source=a&lastUpdateTime=0.
     */
    public void startGetDeviceDescs(String source, long lastUpdateTime) {
        // The setting (system property) homemate.devicedesc.url points the device description server elsewhere.
        String url = System.getProperty("homemate.devicedesc.url", "http://home-server.example") + "/getDeviceDesc?source=" + source + "&lastUpdateTime="
                + lastUpdateTime;
        MyLogger.commLog().d("startGetDeviceDescs() - source=" + source + " lastUpdateTime="
                + lastUpdateTime);
        queryDeviceDescs(url);
    }

    /**
     * Volley delivers listener callbacks on the main thread, so parsing and database writes are
     * moved off it to the thread pool.
     */
    private void queryDeviceDescs(String url) {
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        MyLogger.kLog().i("response:" + response);
                        if (response != null) {
                            ZenlavexThreadPool.getInstance().submitJsonTask(new Runnable() {
                                @Override
                                public void run() {
                                    dealResult(response);
                                }
                            });

                        } else {
                            // A null reply is reported as failure 1 with an empty message, and the
                            // database is not touched.
                            onGetDeviceDescsResult(1, "");
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onGetDeviceDescsResult(1, "");
                    }
                });
        // A 10 second timeout, zero retries and a backoff multiplier of 1 mean a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1F));
        // Access the RequestQueue through your singleton class.
        ViHomeApplication.getInstance().addToRequestQueue(request);
    }

    private void dealResult(JSONObject response) {
        // Starts as failure, so a reply without errorCode reports 1.
        int errorCode = 1;
        String errorMessage = null;
        List<DeviceDesc> deviceDescList = null;
        List<DeviceLanguage> deviceLanguageList = null;
        List<QRCode> qrCodeList = null;
        try {
            errorCode = response.getInt("errorCode");
            // getString throws when errorMessage is absent. That lands in the catch and forces
            // errorCode back to 1 even if the server sent 0.
            errorMessage = response.getString("errorMessage");
            if (errorCode == 0) {
                // Each list is optional. isNull is true for a missing key or a JSON null, and that
                // list is then skipped, so a reply stores whatever lists it carries.
                if (!response.isNull("deviceDescList")) {
                    JSONArray devicedescMapList =  response.getJSONArray("deviceDescList");
                    deviceDescList = ResponseParser.parseDeviceDescs(devicedescMapList);
                    deviceDescDao.insDeviceDescs(deviceDescList);
                }
                if (!response.isNull("deviceLanguageList")) {
                    JSONArray deviceLanguages = response.getJSONArray("deviceLanguageList");
                    deviceLanguageList = ResponseParser.parseDeviceLanguages(deviceLanguages);
                    deviceLanguageDao.insDeviceLanguages(deviceLanguageList);
                }
                if (!response.isNull("qrCodeList")) {
                    JSONArray qrCodes = response.getJSONArray("qrCodeList");
                    qrCodeList = ResponseParser.parseQrCodes(qrCodes);
                    qrCodeDao.insQRCodes(qrCodeList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            // Any parse failure is reported as 1, whichever list it occurred in.
            errorCode = 1;
        }

        // Sent from the pool thread. arg1 carries the code and obj the server's message, which may
        // be null.
        Message message = mHandler.obtainMessage(WHAT_CALLBACK_RESULT);
        message.arg1 = errorCode;
        message.obj = errorMessage;
        mHandler.sendMessage(message);
    }

    private Handler mHandler;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CALLBACK_RESULT:
                onGetDeviceDescsResult(msg.arg1, (String)msg.obj);
                break;
        }
        // Returning false lets Handler also run its own handleMessage after this callback.
        return false;

    }

    /**
     * Called on the main thread, with 0 on success and 1 on any failure.
     */
    public abstract void onGetDeviceDescsResult(int result, String message);
}
