/*
 * Performs the key handshake over MINA sockets, either with the server or with a gateway
 * identified by uid. For the server, requestServerKey works on the socket thread pool: it records
 * the previously used host, optionally looks up a fresh host through an ObtainServerHost callback,
 * then checkRequest connects or reconnects and doRequestServer sends the key command or posts a
 * failed RequestKeyEvent. For a gateway, requestGatewayKey connects to the uid and records the
 * command serial against that uid in mSerialToUids. Both paths end in onEventMainThread, which
 * uses that map to tell gateway replies from server replies, saves the session id and calls the
 * matching abstract onRequestResult. cancel sets a flag that stops a pending host lookup from
 * going on.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.event.RequestKeyEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.NetworkStatusCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;

/**
 * 请求KEY基类
 */
public abstract class RequestKey extends BaseRequest {

    private Context mContext;
    /** 应用版本号 */
    private String mAppVersion;
    /** 手机硬件信息(厂商+型号) */
    private String mHardwareVersion;
    /**
     * Only gateway requests put entries here; a matched reply whose serial is not in the map is
     * handled as a server reply.
     */
    private ConcurrentHashMap<Long, String> mSerialToUids;
    /**
     * Created lazily on the first host lookup and reused by later ones.
     */
    private ObtainServerHost mObtainServerHost;
    /** 是否取消request */
    private volatile boolean isCanceled = false;
    /** 是否重新连接socket */
    private boolean reConnectSocket;
    private ZenlavexThreadPool mZenlavexThreadPool;
    /**
     * The host known before a lookup; the lookup result is compared with it to decide whether the
     * server socket must be reconnected.
     */
    private String oldServerIp;

    public RequestKey(Context context) {
        this.mContext = context;
        mAppVersion = AppTool.getAppVersionCode(context) + "";
        // A single string of manufacturer and model joined by one space, sent with every key
        // command.
        mHardwareVersion = AppTool.getPhoneCompany() + " " + AppTool.getPhoneModel();// 手机硬件信息(厂商+型号);
        mSerialToUids = new ConcurrentHashMap<Long, String>();
        mSerialToUids.clear();
        mZenlavexThreadPool = ZenlavexThreadPool.getInstance();
    }

    /**
     * Builds the callback only once, so every lookup shares the same handling of isCanceled,
     * reConnectSocket and oldServerIp.
     */
    private void initObtainServerHost() {
        if (mObtainServerHost == null) {
            mObtainServerHost = new ObtainServerHost() {

                @Override
                public void onServerHost(final String userName, final String ip, final int result) {
                    MyLogger.commLog().d("userName:" + userName + ",ip:" + ip + ",result:" + result + ",reConnectSocket:" + reConnectSocket);
                    // The cancel flag is checked only before the work is submitted, so a cancel
                    // that comes after submission does not stop the runnable.
                    if (isCanceled) {
                        MyLogger.commLog().w("Obtain server host has been canceled.");
                        return;
                    }
                    mZenlavexThreadPool.submitSocketTask(new Runnable() {

                        @Override
                        public void run() {
                            // After a successful lookup a reconnect is forced when no old host was
                            // known or the host changed; for old host A and new host B it is true
                            // even if the caller passed false.
                            if (result == 0) {
                                boolean reConnSocket = reConnectSocket;
                                if (TextUtils.isEmpty(oldServerIp) || !oldServerIp.equals(ip)) {
                                    reConnSocket = true;
                                }
                                MyLogger.kLog().d("oldServerIp:" + oldServerIp + ",newIp:" + ip + ",reConnSocket:" + reConnSocket);
                                checkRequest(reConnSocket);
                            } else {
                                // On a failed lookup the host falls back to the user's saved host,
                                // then the current server host, then a fixed literal; the chosen
                                // host is saved as both the current and the user's host and a
                                // reconnect is always forced.
                                String host = HostManager.getHost(mContext, userName);
                                if (TextUtils.isEmpty(host)) {
                                    host = HostManager.getCurrentServerHost();
                                    MyLogger.commLog().w("Could not obtain host,use last host " + host);
                                }
                                if (TextUtils.isEmpty(host)) {
                                    host = "203.0.113.11";
                                    MyLogger.commLog().w("Could not obtain last host,use default host " + host);
                                }
                                HostManager.saveCurrentServerHost(host);
                                HostManager.saveHost(mContext, userName, host);
                                checkRequest(true);
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * 服务器（常用Command）握手方法。
     *
     * @param reConnectSocket 是否重连socket
     */
    public void requestServerKey(boolean reConnectSocket) {
        // Sets the field and passes the user name currently cached for the app; the three-argument
        // overload sets the field again.
        this.reConnectSocket = reConnectSocket;
        requestServerKey(reConnectSocket, UserCache.getCurrentUserName(mContext));
    }

    /**
     * 服务器（常用Command）握手方法。
     * 获取服务器Host。
     *
     * @param reConnectSocket 是否重连socket
     */
    public void requestServerKey(boolean reConnectSocket, String userName) {
        // Always asks for a host lookup before connecting.
        requestServerKey(reConnectSocket, userName, true);
    }

    /**
     * 服务器（常用Command）握手方法。
     *
     * @param reConnectSocket  是否重连socket
     * @param isObtainServerIp 是否获取Server Ip
     */
    public void requestServerKey(final boolean reConnectSocket, final String userName, final boolean isObtainServerIp) {
        this.reConnectSocket = reConnectSocket;
        isCanceled = false;
        // When Constant.SDK is 1, no socket or host work happens: a key command is only built to
        // get a serial, and an event with value 1 in the result position is posted for it straight
        // away.
        if (Constant.SDK == 1) {
            requestNewLandKey();
        } else {
            ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {

                @Override
                public void run() {
                    // The user's login status is set to -1 before any network work, and it is set
                    // on the socket thread.
                    UserCache.setLoginStatus(mContext, userName, -1);
                    // The previous host comes from the current server host, or from the user's
                    // saved host if that is empty.
                    oldServerIp = HostManager.getCurrentServerHost();
                    if (TextUtils.isEmpty(oldServerIp)) {
                        oldServerIp = HostManager.getHost(mContext, userName);
                    }
                    // A lookup happens when the caller asks for one or when no previous host
                    // exists at all; otherwise the caller's reconnect flag goes straight to
                    // checkRequest.
                    if (isObtainServerIp || TextUtils.isEmpty(oldServerIp)) {
                        initObtainServerHost();
                        mObtainServerHost.obtain(mContext, userName);
                    } else {
                        checkRequest(reConnectSocket);
                    }
                }
            });
        }
    }

    private void requestNewLandKey() {
        Command command = CommandFactory.createRequestKeyCommand(mContext, "", mAppVersion, "", mHardwareVersion, "", (RequestConfig) null);
        // The object is registered and the serial is recorded under the mSerials lock before the
        // event is posted, so the event can reach onEventMainThread and be matched by serial.
        registerEvent(this);
        synchronized (mSerials) {
            mSerials.add(command.getSerial());
        }
        EventBus.getDefault().post(new RequestKeyEvent(0, command.getSerial(), 1, null, null));
    }

    /**
     * 检查请求
     */
    private void checkRequest(boolean reConnectSocket) {
        // 0 means connected. SOCKET_EXCEPTION stands in when no server socket is connected, which
        // forces a connect below.
        int connectResult = MinaSocket.isServerConnected() ? 0 : ErrorCode.SOCKET_EXCEPTION;
        String curServerHost = HostManager.getCurrentServerHost();
        // A live connection with no reconnect requested is still replaced when the connected host
        // differs from the current server host.
        if (!reConnectSocket && connectResult == 0) {// 当前是连接上的，并且不需要重连，则判断是否需要重连
            reConnectSocket = isReConnectSocket(curServerHost);
        }
        if (reConnectSocket || connectResult != 0) {// 当前需要重连或者当前未连接上
            // The connect result overwrites the earlier value, so doRequestServer sees 0 only if
            // this connect succeeded or no connect was needed.
            connectResult = MinaSocket.connectServer(curServerHost);
        }
        doRequestServer(connectResult);
    }

    /**
     * 根据当前连接上的服务器Ip与最新的Host比较,查看是否需要重新连接socket
     *
     * @return true:需要重连socket ,false:无需重连
     */
    private boolean isReConnectSocket(String curServerHost) {
        // A missing session, a missing remote address or any exception gives false, so a reconnect
        // is chosen only when a real remote host string differs, for example current host "a"
        // against connected host "b".
        try {
            IoSession session = MinaSocket.getIoSession("server");
            if (session == null) {
                return false;
            }
            InetSocketAddress address = (InetSocketAddress) session.getRemoteAddress();
            if (address == null) {
                return false;
            }
            String hostName = address.getHostString();
            MyLogger.kLog().d("curServerHost:" + curServerHost + ",hostName:" + hostName);
            return !StringUtil.isEqual(curServerHost, hostName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求服务器
     */
    private void doRequestServer(int connectResult) {
        String phoneSystem = PhoneUtil.getPhoneSystemVersion();
        // The server command has an empty uid and carries the phone's system version and the local
        // language.
        Command command = CommandFactory.createRequestKeyCommand(mContext, "", mAppVersion, phoneSystem, mHardwareVersion, PhoneUtil.getLocalLanguage(mContext), (RequestConfig) null);
        // With a connection the command is sent to the uid "server"; without one, a failed event
        // carrying connectResult is posted for this serial so the failure reaches the same
        // handler.
        if (connectResult == 0) {
            command.setUid("server");
            RequestConfig requestConfig = command.getRequestConfig();
            requestConfig.state = 2;
            requestConfig.target = 1;
            doRequestAsync(mContext, this, command);
        } else {
            MyLogger.commLog().e("Fail to connect server,connectResult:" + connectResult);
            registerEvent(this);
            synchronized (mSerials) {
                mSerials.add(command.getSerial());
            }
            EventBus.getDefault().post(new RequestKeyEvent(0, command.getSerial(), connectResult, null, null));
        }

    }

    /**
     * 硬件（常用Command）握手方法。
     */
    public void requestGatewayKey(final String uid, RequestConfig requestConfig) {
        MyLogger.commLog().d("uid:" + uid);
        isCanceled = false;
        String phoneSystem = PhoneUtil.getPhoneSystemVersion();// 手机系统版本号
        // Built on the caller's thread with the hub language and the caller's requestConfig; its
        // state and target are overwritten below only when the connect succeeds.
        final Command command = CommandFactory.createRequestKeyCommand(mContext, uid, mAppVersion, phoneSystem, mHardwareVersion, PhoneUtil.getHubLanguage(mContext), requestConfig);
        mZenlavexThreadPool.submitSocketTask(new Runnable() {

            @Override
            public void run() {
                // The gateway's login status, keyed by uid, is set to -1 before connecting.
                UserCache.setLoginStatus(mContext, uid, -1);
                int connectResult = MinaSocket.connectGateway(uid);
                long serial = command.getSerial();
                // The serial to uid mapping is stored before branching, so a real reply and a
                // failure event are both routed to the gateway callback.
                synchronized (mSerials) {
                    mSerialToUids.put(serial, uid);
                }
                if (connectResult == 0) {
                    command.setUid(uid);
                    RequestConfig requestConfig = command.getRequestConfig();
                    requestConfig.state = 1;
                    requestConfig.target = 0;
                    doRequestAsync(mContext, RequestKey.this, command);
                } else {
                    // NET_DISCONNECT replaces the connect result whenever the network is disabled.
                    if (!NetUtil.isNetworkEnable(mContext)) {
                        connectResult = ErrorCode.NET_DISCONNECT;
                    }
                    MyLogger.commLog().e("Fail to connect " + uid + ",connectResult:" + connectResult);
                    registerEvent(RequestKey.this);
                    synchronized (mSerials) {
                        mSerials.add(command.getSerial());
                    }
                    EventBus.getDefault().post(new RequestKeyEvent(0, serial, connectResult, null, null));
                }
            }
        });
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Marks the request canceled, unregisters from EventBus, stops tracked requests and
        // forgets every gateway mapping.
        isCanceled = true;
        this.unregisterEvent(this);
        stopRequest();
        mSerialToUids.clear();
    }

    /**
     * 请求Key后,保存sessionId,并返回结果给上层
     */
    public final void onEventMainThread(RequestKeyEvent event) {
        MyLogger.commLog().d("event:" + event);
        long reSerial = event.getSerial();
        // Only command 0 replies that pass needProcess are handled; others are logged along with
        // the tracked serials.
        if (needProcess(reSerial) && event.getCmd() == 0) {
            stopRequest(reSerial);
            synchronized (this) {
                // The mapping is removed on the first matching reply, so a gateway serial is
                // resolved only once.
                if (mSerialToUids.containsKey(reSerial)) {
                    String uid = mSerialToUids.remove(reSerial);
                    SessionIdCache.saveGatewaySessionId2(uid, event.getSessionId());
                    // The gateway session id is saved whatever the result, and a failure also
                    // saves socket mode 1 for that uid.
                    if (event.getResult() != 0) {
                        SocketModeCache.saveSocketMode(mContext, uid, 1);
                    }
                    onRequestResult(uid, event.getResult(), event.getKey());
                } else {
                    // The server session id is always saved, but the network is marked connected
                    // only when the event reports success.
                    SessionIdCache.saveServerSessionId2(event.getSessionId());
                    onRequestResult(event.getResult(), event.getKey());
                    if (event.isSuccess()) {// 请求服务器成功
                        NetworkStatusCache.markNetworkConnected();
                    }
                }
            }
        } else {
            MyLogger.commLog().e("Serial not equal.reSerial:" + reSerial + ",serials:" + mSerials);
        }
    }

    /**
     * 请求服务器结果
     *
     * @param result 请求结果
     * @param key    socket协议key
     */
    public abstract void onRequestResult(int result, String key);

    /**
     * 请求硬件/APP结果
     *
     * @param uid    uid
     * @param result 请求结果
     * @param key    socket协议key
     */
    public abstract void onRequestResult(String uid, int result, String key);

    @Override
    protected final void onAsyncException(String uid, long sendSerial, int errorCode) {
        MyLogger.commLog().e("uid:" + uid + ",serial:" + sendSerial + ",errorCode:" + errorCode);
        RequestKeyEvent event = new RequestKeyEvent(0, sendSerial, errorCode, null, null);
        // When registered, the failure event is posted and delivered on the main thread; otherwise
        // the handler is called directly on the current thread, so the failure is still reported.
        if (isRegisterEvent(this)) {
            MyLogger.commLog().i("EventBus has been register this event.uid:" + uid + ",serial:" + sendSerial + ",errorCode:" + errorCode);
            EventBus.getDefault().post(event);
        } else {
            MyLogger.commLog().w("No register this EventBus.uid:" + uid + ",serial:" + sendSerial + ",errorCode:" + errorCode);
            this.onEventMainThread(event);
        }
    }
}
