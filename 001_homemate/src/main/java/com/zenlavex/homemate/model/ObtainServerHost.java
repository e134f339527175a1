/*
 * Finds the server IP for a user, first by an HTTP lookup and, if that fails or is slow, by DNS
 * resolution of a fixed domain. The result is reported through onServerHost. obtain fills in the
 * user's location data from the stored account, builds the lookup URL and starts two timers on a
 * main-looper Handler: a 5 second timer for the HTTP stage and a 10 second overall timer. The HTTP
 * stage runs either through Volley or on a plain HttpURLConnection thread. Its result is used only
 * while the stage timer is still pending; a failure, or that timer firing, moves on to DNS. The
 * DNS callback is used only while the overall timer is pending. If the overall timer fires first,
 * onServerHost reports ErrorCode.TIMEOUT. Any IP found is saved through HostManager before it is
 * reported.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.NetTimeoutConfig;
import com.zenlavex.homemate.core.ServerUrlBuilder;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.socket.DnsResolver;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.NetUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器地址
 */
public abstract class ObtainServerHost implements DnsResolver.DnsCallback {

    /**
     * 设置超时时间。
     */
    private static final int TIMEOUT_OBTAIN_HOST = 5000;

    /**
     * DNS lookup limit in milliseconds, handed to DnsResolver.
     */
    private static final int TIMEOUT_DNS = 5000;//DNS解析超时。
    private static final int WHAT_TIMEOUT = 1;
    /**
     * 10000 ms overall. The HTTP stage gets the first 5000, leaving about 5 seconds for DNS.
     */
    private static final int TIMEOUT_TOTAL = TIMEOUT_OBTAIN_HOST * 2;
    private static final String REQUEST_TAG = "ObtainServerHost";
    /**
     * Equal to WHAT_TIMEOUT_OBTAIN_SERVER_HOST (both are 2), so isInTimeout with this code checks
     * whether the HTTP stage timer is still pending.
     */
    private static final int WHAT_OBTAIN_SERVER_HOST = 2;
    private String mUserName;
    private int idc;
    private String country;
    private String state;
    private String city;
    private Context mContext;
    private RequestQueue mRequestQueue;
    private JsonObjectRequest req;
    private static final int WHAT_TIMEOUT_OBTAIN_SERVER_HOST = 2;

    private Handler mHandler;

    public ObtainServerHost() {

    }

    /**
     * With no user name, or no stored account for it, the location data defaults to idc 0 and null
     * country, state and city. encrypt is false, so the HttpURLConnection path is used.
     */
    public void obtain(Context context, String userName) {
        if (!TextUtils.isEmpty(userName)) {
            Account account = AccountDao.getInstance().selAccountdByUserName(userName);
            if (account == null) {
                obtain(context, userName, 0, null, null, null, false);
            } else {
                obtain(context, userName,
                        account.getIdc(), account.getCountry(), account.getState(), account.getCity(), false);
            }
        } else {
            obtain(context, userName, 0, null, null, null, false);
        }
    }

    /**
     * Same account lookup as the overload above, but the caller picks the Volley or
     * HttpURLConnection path.
     */
    public void obtain(Context context, String userName, boolean encrypt) {
        if (!TextUtils.isEmpty(userName)) {
            Account account = AccountDao.getInstance().selAccountdByUserName(userName);
            MyLogger.commLog().d("account:" + account + ",userName:" + userName);
            if (account == null) {
                obtain(context, userName, 0, null, null, null, encrypt);
            } else {
                obtain(context, userName,
                        account.getIdc(), account.getCountry(), account.getState(), account.getCity(), encrypt);
            }
        } else {
            obtain(context, userName, 0, null, null, null, encrypt);
        }
    }

    public void obtain(Context context, String userName, int idc, String country, String state, String city, boolean encrypt) {
        mContext = context;
        // The handler must exist before the timers are scheduled below. It is created once and
        // reused by later calls on this instance.
        initHandler();
        mUserName = userName;
        this.idc = idc;
        this.country = country;
        this.state = state;
        this.city = city;
        String source = AppTool.getSource(context);
        String url = ServerUrlBuilder.build(source, idc, country, state, city, userName);
        // Spaces become %20; for example, city "New York" gives New%20York. Other characters are
        // left as built.
        if (!TextUtils.isEmpty(url))
            url = url.replaceAll(" ", "%20");
        MyLogger.commLog().d("Start to obtain server ip from url:" + url);
        // Both timers are restarted here, so a new obtain call resets any timers left over from an
        // earlier call on this instance.
        checkObtainServerIpTimeout();
        checkTimeout();
        // true selects Volley; false selects a raw HttpURLConnection on its own thread.
        if (encrypt)
            getServerIpByVolley(userName, url);
        else
            sendRequestWithHttpURLConnection(userName, url);
    }

    private void getServerIpByVolley(final String userName, String url) {
        try {
            req =
                    new JsonObjectRequest(url, null,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(
                                        JSONObject jsObject) {
                                    // A reply that arrives after the stage timer has fired is
                                    // dropped, because the handler has already started DNS.
                                    if (isInTimeout(WHAT_OBTAIN_SERVER_HOST)) {
                                        cancelCheckObtainServerIpTimeout();
                                    } else {
                                        MyLogger.commLog().e("Has been timout.");
                                        return;
                                    }
                                    if (jsObject != null) {
                                        try {
                                            MyLogger.commLog().i("jsObject:" + jsObject);
                                            int errorCode = jsObject.getInt("errorCode");
                                            if (errorCode == 0) {
                                                // The overall timer is cancelled before reporting,
                                                // so no TIMEOUT follows a success.
                                                cancelCheckTimeout();// 取消超时
                                                // optString returns an empty string when ip is
                                                // missing. saveServerIp then stores nothing, while
                                                // onServerHost still reports status 0 with that
                                                // empty host.
                                                String ip = jsObject.optString("ip");
                                                saveServerIp(ip);
                                                onServerHost(userName, ip, 0);
                                            } else {
                                                // A non-zero server code falls back to DNS while the
                                                // overall timer keeps running.
                                                getIpByDNS("home-server.example");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            MyLogger.commLog().e(e);
                                            getIpByDNS("home-server.example");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            MyLogger.commLog().e(e);
                                            getIpByDNS("home-server.example");
                                        }

                                    } else {
                                        getIpByDNS("home-server.example");
                                    }
                                }

                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyLogger.commLog().e("errorCode:" + error);
                            if (isInTimeout(WHAT_OBTAIN_SERVER_HOST)) {
                                cancelCheckObtainServerIpTimeout();
                            } else {
                                MyLogger.commLog().e("Has been timout.");
                                return;
                            }

                            getIpByDNS("home-server.example");
                        }
                    });
            // The timeout comes from NetTimeoutConfig, given TIMEOUT_OBTAIN_HOST as input, with no
            // retries.
            req.setRetryPolicy(new DefaultRetryPolicy(NetTimeoutConfig.getTimeout(mContext, TIMEOUT_OBTAIN_HOST), 0, 1F));
            req.setTag(REQUEST_TAG);
            req.setShouldCache(true);
            req.setSequence(0);
            // The queue is made once per instance. On reuse, earlier requests with the same tag
            // are cancelled, so only this lookup stays queued.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mContext);
            } else {
                mRequestQueue.cancelAll(REQUEST_TAG);
            }
            mRequestQueue.add(req);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            // If building or queueing the request throws, the stage timer is stopped and DNS is
            // tried at once.
            cancelCheckObtainServerIpTimeout();
            getIpByDNS("home-server.example");

        }
    }


    /**
     * Runs on a new background thread, so on this path onServerHost may be called from that
     * thread.
     */
    private void sendRequestWithHttpURLConnection(final String userName, final String urlStr) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection connection = null;
                StringBuilder response = new StringBuilder();
                try {
                    URL url = new URL(urlStr);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read limits are a fixed 5000 ms here, not the NetTimeoutConfig
                    // value.
                    connection.setConnectTimeout(TIMEOUT_OBTAIN_HOST);
                    connection.setReadTimeout(TIMEOUT_OBTAIN_HOST);
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } catch (Exception e) {
                    // After an error the buffer may be empty. An empty buffer fails to parse
                    // below, which leads to the DNS fallback.
                    MyLogger.commLog().e(e);
                } finally {
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Exception e) {
                            MyLogger.commLog().e(e);
                        }
                    }
                    MyLogger.kLog().d( "Finish to get server host." + response.toString());

                    // This check sits in finally, so it runs even after a connection error.
                    // Returning here drops a result that came after the stage timer fired.
                    if (isInTimeout(WHAT_OBTAIN_SERVER_HOST)) {
                        cancelCheckObtainServerIpTimeout();
                    } else {
                        MyLogger.commLog().e("Has been timout.");
                        return;
                    }
                    int errorCode = 1;
                    String ip = null;
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        // A missing errorCode counts as failure 1.
                        errorCode = object.optInt("errorCode", 1);
                        if (errorCode == 0) {
                            ip = object.optString("ip");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    // Unlike the Volley path, an empty ip is treated as failure here and goes to
                    // DNS.
                    if (errorCode == 0 && !TextUtils.isEmpty(ip)) {
                        saveServerIp(ip);
                        onServerHost(userName, ip, 0);
                        cancelCheckTimeout();// 取消超时
                    } else {
                        getIpByDNS("home-server.example");
                    }
                }
            }
        }).start();
    }

    /**
     * Created once, on the main looper, so both timer messages are handled on the UI thread.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The stage timer fired: drop any queued Volley request and any earlier DNS
                    // registration, then start DNS.
                    if (msg.what == WHAT_TIMEOUT_OBTAIN_SERVER_HOST) {
                        MyLogger.commLog().e("Obtain server host timeout,try dns.");
                        if (mRequestQueue != null)
                            mRequestQueue.cancelAll(REQUEST_TAG);
                        DnsResolver.getInstance().removeCallback(ObtainServerHost.this);
                        getIpByDNS("home-server.example");
                    } else if (msg.what == WHAT_TIMEOUT) {
                        MyLogger.commLog().e("Obtain server ip timeout.");
                        // The overall timer fired before any result: report ErrorCode.TIMEOUT with
                        // no host.
                        onServerHost(mUserName, null, ErrorCode.TIMEOUT);
                    }
                }
            };
        }
    }

    /**
     * Registers this object with the shared DnsResolver before resolving; the answer arrives in
     * onDNSAddressess.
     */
    private void getIpByDNS(String domain) {
        if (NetUtil.isNetworkEnable(mContext)) {
            DnsResolver.getInstance().addCallback(this);
            DnsResolver.getInstance().resolveDomain(domain, TIMEOUT_DNS);//启动DNS解析。
        } else {
            // Without a network, both timers are cancelled and failure 1 is reported at once, so
            // no TIMEOUT follows.
            cancelCheckTimeout();
            cancelCheckObtainServerIpTimeout();
            onServerHost(mUserName, null, 1);
        }
    }

    @Override
    public void onDNSAddressess(String[] ipAddresses, String[] backupAddresses) {
        // DNS results count only while the overall timer is pending. Otherwise TIMEOUT has already
        // been reported.
        if (isInTimeout(WHAT_TIMEOUT)) {
            cancelCheckTimeout();
        } else {
            MyLogger.commLog().e("Has been timout.");
            return;
        }
        DnsResolver.getInstance().removeCallback(this);
        String ipAddress = null;
        // The first primary address wins, and a backup is used only when no primary is given. For
        // example, primary [] with backup [b1, b2] gives b1.
        if (ipAddresses != null && ipAddresses.length > 0) {
            ipAddress = ipAddresses[0];
        } else if (backupAddresses != null && backupAddresses.length > 0) {
            ipAddress = backupAddresses[0];
        }
        if (TextUtils.isEmpty(ipAddress)) {
            // Neither list held a usable address, so failure 1 is reported.
            onServerHost(mUserName, null, 1);
        } else {
            MyLogger.kLog().i("Obtain server ip[" + ipAddress + "] by DNS");
            saveServerIp(ipAddress);
            onServerHost(mUserName, ipAddress, 0);
        }
    }

    private void saveServerIp(String ip) {
        // An empty ip is ignored, so stored hosts are never overwritten with a blank value.
        if (!TextUtils.isEmpty(ip)) {
            // 保存服务器ip
            HostManager.saveHost(mContext, mUserName, ip);
            HostManager.saveCurrentServerHost(ip);
        }
    }

    /**
     * True while a message with this code is still queued, meaning its timer has neither fired nor
     * been cancelled. Returns false if no handler exists yet.
     */
    private boolean isInTimeout(int what) {
        if (mHandler != null) {
            return mHandler.hasMessages(what);
        }
        return false;
    }

    /**
     * 取消超时
     */
    private void cancelCheckTimeout() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_TIMEOUT);
        }
    }

    private void cancelCheckObtainServerIpTimeout() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_TIMEOUT_OBTAIN_SERVER_HOST);
        }
    }

    /**
     * Removing first keeps at most one stage timer queued.
     */
    private void checkObtainServerIpTimeout() {
        cancelCheckObtainServerIpTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT_OBTAIN_SERVER_HOST, TIMEOUT_OBTAIN_HOST);
    }

    /**
     * 检测超时
     */
    private void checkTimeout() {
        cancelCheckTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_TOTAL);
    }

    /**
     * status is 0 with a host, 1 for failure, or ErrorCode.TIMEOUT. host is null in both the 1 and
     * TIMEOUT cases.
     */
    public abstract void onServerHost(String userName, String host, int status);

}
