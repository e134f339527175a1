/*
 * Keeps one MINA TCP connector and a map of live connections keyed by gateway uid, or by
 * KEY_SERVER for the server. initMina builds the connector with the codec filter and
 * SocketHandler. connectServer and connectGateway drop any old connection under their key, then go
 * through connect2Count and connect, which store the future only on success. send looks up the
 * future by key, writes under its lock and waits for the write. disConnectConnectors closes
 * everything and disposes the connector; a later connect rebuilds it unless releaseSocket set
 * isMinaRelease first.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.RequestConf;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.NetStateDispatcher;
import com.zenlavex.homemate.core.NetTimeoutConfig;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.MixpadCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.IpCache;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Mina Socket.
 */
public class MinaSocket {
    /**
     * 决定sConnectFutures中缓存的key
     */
    public static final String KEY_SERVER = "server";


    /**
     * Applied only in initMina; every connect call overrides the connector timeout with its own
     * value.
     */
    private static final long TIMEOUT_CONNECT_SERVER = 4000L;
    private static final long TIMEOUT_CONNECT_GATEWAY = 3000L;
    /**
     * Passed to setWriteTimeout, which MINA reads in seconds.
     */
    private static final int TIMEOUT_WRITE = 5;


    /**
     * 缓存已连接的ConnectFuture
     */
    private static ConcurrentHashMap<String, ConnectFuture> sConnectFutures = new ConcurrentHashMap<>();

    /**
     * Replaced on every initMina; it is volatile so threads calling connect see the newest
     * instance.
     */
    private static volatile NioSocketConnector sConnector = new NioSocketConnector();

    /**
     * In this class it is only ever cleared, by resetServerHost.
     */
    public static volatile String sServerHost;

    /**
     * Set by releaseSocket and cleared by initMina; while it is set, connect refuses to rebuild a
     * disposed connector.
     */
    private static volatile boolean isMinaRelease = false;

    private MinaSocket(Context context) {

    }

    public static void initSocket() {
        MyLogger.kLog().w("Init mina");
        initMina();
    }

    /**
     * 初始化mina
     */
    private static void initMina() {
        try {
            // Closes every stored connection and disposes the old connector before a new one
            // replaces it, so no session from the old connector stays in the map.
            disConnectConnectors();
            SocketHandler.reset();
            isMinaRelease = false;
            sConnector = new NioSocketConnector();
            // The codec filter is in place before any connect, so every session decodes its
            // packets through SocketCodecFactory.
            sConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new SocketCodecFactory()));
            sConnector.setHandler(SocketHandler.getInstance(ViHomeApplication.getContext()));
            sConnector.setConnectTimeoutMillis(TIMEOUT_CONNECT_SERVER); // 连接超时
            SocketSessionConfig sessionConfig = sConnector.getSessionConfig();
            sessionConfig.setReuseAddress(true); // 地址重用
            sessionConfig.setKeepAlive(true);
            sessionConfig.setWriteTimeout(TIMEOUT_WRITE);
            sessionConfig.setTcpNoDelay(true);
            // A linger of 0 makes a close drop unsent data and reset the connection instead of
            // waiting.
            sessionConfig.setSoLinger(0);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 发送命令
     * @param target  发送目标
     * @param msg     发送的命令
     * @param config  配置
     * @param serial  流水号
     */
    public static int send(String target, byte[] msg, RequestConfig config, long serial) {
        // Results: 0 when written, SOCKET_EXCEPTION for any failure after validation, COMMAND_EMPTY
        // for a null target or message. Any nonzero result becomes NET_DISCONNECT when the network
        // is disabled.
        int result = ErrorCode.SOCKET_EXCEPTION;
        if (msg != null && target != null) {
          // config is read before the try block, so a null config with a non-null target and
          // message throws instead of returning an error code.
          int clientTo =  config.target;
            String key = target;
            // A target of 1 means the server connection, stored under KEY_SERVER; any other value
            // uses the given target, normally a gateway uid, as the key.
            if  (clientTo == 1) {
                key = KEY_SERVER;
            }
            try {
                if (sConnectFutures.containsKey(key)) {
                    ConnectFuture connectFuture = sConnectFutures.get(key);
                    // Locking on the future serializes writes and their waits on one connection,
                    // while other connections still send in parallel.
                    synchronized (connectFuture) {
                        IoSession ioSession = connectFuture.getSession();
                        if (ioSession != null) {
                            WriteFuture writeFuture = ioSession.write(msg);
                            if (writeFuture != null) {
                                RequestConf requestConf = config.requestConf;
                                // A positive lastTimeoutTime bounds the wait in milliseconds;
                                // otherwise the thread waits until the write completes or fails.
                                if (requestConf != null && requestConf.lastTimeoutTime > 0) {
                                    writeFuture.awaitUninterruptibly(requestConf.lastTimeoutTime);
                                } else {
                                    writeFuture.awaitUninterruptibly();
                                }
                                // A write still pending when the bounded wait ends counts as
                                // failed, leaving result at SOCKET_EXCEPTION.
                                if (writeFuture.isWritten()) {
                                    MyLogger.commLog().i("isWritten:true,serial:" + serial + ",ioSession:" + ioSession);
                                    //发送成功
                                    result = 0;
                                } else {
                                    MyLogger.commLog().w("Fail to write message to " + target + ",serial:" + serial + ",ioSession:" + ioSession + "\n" + sConnectFutures);
                                }
                            } else {
                                MyLogger.commLog().e("Could not obtain WriteFuture,request " + target + " fail.serial:" + serial);
                            }
                        } else {
                            MyLogger.commLog().e(target + " ioSession is null.serial:" + serial);
                        }
                    }
                } else {
                    MyLogger.commLog().e(sConnectFutures + " not contain " + key + ",serial:" + serial);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        } else {
            result = ErrorCode.COMMAND_EMPTY;
            MyLogger.kLog().e("target:null,message:null one or more obj is null.serial:" + serial);
        }
        if (result != 0 && !NetUtil.isNetworkEnable(ViHomeApplication.getContext())) {
            result = ErrorCode.NET_DISCONNECT;
        }
        return result;
    }

    /**
     * Maps a request to its key in sConnectFutures using the same rule as send.
     */
    public static String getTarget(String target, RequestConfig config) {
        int clientTo =  config.target;
        if  (clientTo == 1) {
            target = KEY_SERVER;
        }
        return target;
    }

    /**
     * 终止所有连接
     */
    public static void disConnectConnectors() {
        // Each session is closed at once, discarding pending writes, unlike doDisconnect, which
        // lets them finish.
        if (sConnectFutures != null && !sConnectFutures.isEmpty()) {
            for (Map.Entry<String, ConnectFuture> entry : sConnectFutures.entrySet()) {
                ConnectFuture connectFuture = entry.getValue();
                if (connectFuture != null) {
                    IoSession ioSession = connectFuture.getSession();
                    if (ioSession != null) {
                        ioSession.closeNow();
                    }
                    connectFuture.cancel();
                }
            }
            sConnectFutures.clear();
        }
        // This is skipped when the connector is already disposed or disposing, so a second call
        // disposes nothing.
        if (sConnector != null && !sConnector.isDisposed() && !sConnector.isDisposing()) {
            try {
                sConnector.dispose();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 释放socket
     */
    public static void releaseSocket() {
        // The flag is set before disposing, so a connect that finds the connector disposed returns
        // an error instead of rebuilding it.
        isMinaRelease = true;
        disConnectConnectors();
    }

    /**
     * 真正的断开连接方法
     */
    private static void doDisconnect(String target) {
        MyLogger.commLog().e("key:" + target);
        try {
            if (target == null) {
                return;
            }
            // Removing the entry first means send and isConnected stop finding this connection
            // before its session closes.
            ConnectFuture connectFuture = sConnectFutures.remove(target);
            if (connectFuture != null) {
                IoSession ioSession = connectFuture.getSession();
                if (ioSession != null) {
                    // wait until all pending writes finish before closing the session
                    ioSession.close(false);
                }
                connectFuture.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 断开连接
     */
    public static void disconnect(String target) {
        doDisconnect(target);
    }

    /**
     * Example: the one listed host gets a single attempt and any other host up to two, 1 s apart,
     * because serverType is passed on as the attempt count.
     */
    public static int connectServer(String server) {
        // Any earlier server connection is dropped first, so a failed attempt leaves no server
        // entry in the map.
        doDisconnect(KEY_SERVER);
        int serverType;
        if ("main.server.example".equals(server)) {
            serverType = 1;
        } else {
            serverType = 2;
        }
        int result = connect2Count(KEY_SERVER, server, serverType, true);
        if (result == 0) {
            // Only a successful connect asks NetStateDispatcher for a state check.
            NetStateDispatcher.getInstance().requestStateCheck();
        }
        return result;
    }

    /**
     * 连接网关
     *
     * @param uid 网关uid
     * @return 0–成功 258–服务器错误 1–未找到Ip地址 319–网络不可用
     */
    public static int connectGateway(String uid) {
        MyLogger.commLog().d("uid:" + uid);
        String ip = IpCache.getGatewayIp(ViHomeApplication.getContext(), uid);
        // For the MixPad's own gateway uid, the loopback address replaces the cached ip.
        if (AppTool.isMixPadBySource() && StringUtil.isEqual(uid, MixpadCache.getMixpadUid())) {
            ip = "127.0.0.1";
        }
        if (StringUtil.isEmpty(ip)) {
            MyLogger.commLog().e("uid:" + uid + " Can't obtain ip");
            // Returns 1 before the existing connection under this uid is dropped.
            return 1;
        }
        doDisconnect(uid);
        // Gateways get up to two attempts, each with the 3000 ms gateway timeout.
        return connect2Count(uid, ip, 2, false);
    }

    private static int connect2Count(String key, String host, int count, boolean isConnectServer) {
        int ret = ErrorCode.SOCKET_EXCEPTION;
        // Attempts are clamped to 1..3. Only SOCKET_EXCEPTION triggers a retry, after 1 s, with no
        // sleep after the last attempt. 0 and NET_DISCONNECT return at once. Example: a count of 2
        // that fails twice costs two connect timeouts plus 1 s. An interrupt stops with the last
        // result.
        if (count < 1) {
            count = 1;
        } else if (count > 3) {
            count = 3;
        }
        int index = 0;
        int delay = 1000;
        while (index < count) {
            ret = connect(key, host, isConnectServer);
            if (ret == ErrorCode.SOCKET_EXCEPTION && index < count - 1) {
                try {
                    Thread.sleep(delay);
                    // index advances only after a completed sleep, so the loop runs at most count
                    // times.
                    index++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                    break;
                }
            } else {
                break;
            }
        }
        return ret;
    }

    private static int connect(String key, String host, boolean isConnectServer) {
        MyLogger.kLog().d("key:" + key + ",ip:" + host + ",isConnectServer:" + isConnectServer);
        if (sConnector == null) {
            MyLogger.commLog().e("sConnector is null");
            return ErrorCode.SOCKET_EXCEPTION;
        }
        try {
            // A connector disposed by disConnectConnectors is rebuilt here unless releaseSocket
            // ran, so connecting after a full disconnect works without calling initSocket again.
            if ((sConnector.isDisposed() || sConnector.isDisposing())) {
                if (isMinaRelease) {
                    MyLogger.commLog().e("Mina has been disposed.");
                    return ErrorCode.SOCKET_EXCEPTION;
                } else {
                    //如果处于被销毁状态，需要重新初始化mina
                    MyLogger.commLog().e("Mina is disposed,reset mina.");
                    initMina();
                }
            }

            // Server connections use port 10001 and gateway connections use 8088; the port is
            // chosen by the key, not by the host.
            int port = key.equals(KEY_SERVER) ? 10001 : 8088;
            long socketTimeout;
            if (isConnectServer) {
                // The server timeout comes from NetTimeoutConfig with 4000 ms as the default
                // argument; gateways always use 3000 ms.
                socketTimeout = NetTimeoutConfig.getConnectTimeout(ViHomeApplication.getContext(), 4000);
            } else {
                socketTimeout = TIMEOUT_CONNECT_GATEWAY;
            }
            // The timeout is set on the shared connector right before each connect, so it applies
            // to this attempt.
            sConnector.setConnectTimeoutMillis(socketTimeout);
            MyLogger.commLog().d(key + " start to connect " + host + "(" + port + "),timeout:" + socketTimeout);
            InetSocketAddress address = new InetSocketAddress(host, port);
            ConnectFuture connectFuture = sConnector.connect(address);
            // Waits at most the timeout; a future that is not connected by then is treated as a
            // failure.
            connectFuture.awaitUninterruptibly(socketTimeout);
            if (connectFuture.isConnected()) {
                // Only connected futures enter the map, and each one replaces any entry under the
                // same key.
                sConnectFutures.put(key, connectFuture);
                MyLogger.commLog().i(key + " connect " + host + " success.");
                return 0;
            } else {
                MyLogger.commLog().e("Fail to connect " + key + ",ip:" + host + ",port:" + port + ",socketTimeout:" + sConnector.getConnectTimeoutMillis());
            }
            // Failure is SOCKET_EXCEPTION with a network and NET_DISCONNECT without, matching send.
            if (NetUtil.isNetworkEnable(ViHomeApplication.getContext())) {
                return ErrorCode.SOCKET_EXCEPTION;
            } else {
                return ErrorCode.NET_DISCONNECT;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            MyLogger.commLog().e("Fail to connect " + key + ",ip:" + host);
            // An exception with no handler set rebuilds the connector so the next attempt has one;
            // the current attempt still fails.
            if (sConnector.getHandler() == null) {
                MyLogger.commLog().e("Mina handler is not set,reset handler.");
                initMina();
            }
            if (NetUtil.isNetworkEnable(ViHomeApplication.getContext())) {
                return ErrorCode.SOCKET_EXCEPTION;
            } else {
                return ErrorCode.NET_DISCONNECT;
            }
        }
    }

    public static boolean isServerConnected() {
        // Checks the entry stored under KEY_SERVER.
        return isConnected(KEY_SERVER, true);
    }

    public static boolean isGatewayConnected(String uid) {
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null or empty.uid:" + uid);
            return false;
        }
        return isConnected(uid, false);
    }

    /**
     * With isServer true the key is ignored and the server entry is checked; otherwise key is the
     * gateway uid. The result is true only when a stored future has a session that is still
     * connected.
     */
    public static boolean isConnected(String key, boolean isServer) {
        String target;
        if (isServer) {
            target = KEY_SERVER;
        } else {
            target = key;
        }
        boolean result = false;
        ConnectFuture connectFuture = sConnectFutures.get(target);
        if (connectFuture == null) {
            MyLogger.commLog().e("Not found " + target + " in sConnectFutures:" + sConnectFutures);
        } else {
            IoSession ioSession = connectFuture.getSession();
            if (ioSession != null) {
                result = ioSession.isConnected();
                if (!result) {
                    MyLogger.commLog().e("key:" + target + " disconnect,ioSession:" + ioSession);
                } else {
                    MyLogger.commLog().i(target + " is connected.");
                }
            } else {
                MyLogger.commLog().e("ioSession is empty");
            }
        }
        return result;
    }

    /**
     * 获取IoSession
     *
     * @param target 可以传uid或"server"
     */
    public static IoSession getIoSession(String target) {
        // A null or empty target, or a key with no stored future, yields null.
        if (!TextUtils.isEmpty(target)) {
            ConnectFuture connectFuture = sConnectFutures.get(target);
            if (connectFuture != null) {
                return connectFuture.getSession();
            }
        }
        return null;
    }

    /**
     * Only logs the map; the session argument is not stored.
     */
    public static void setSession(IoSession ioSession) {
        if (ioSession != null) {
            MyLogger.commLog().d("sConnectFutures:" + sConnectFutures);
        }
    }

    /**
     * 重置serverHost
     */
    public static void resetServerHost() {
        sServerHost = null;
    }
}
