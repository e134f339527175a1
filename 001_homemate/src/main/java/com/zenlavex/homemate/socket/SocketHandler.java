package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.reconnect.ReconnectHandler;
import com.zenlavex.homemate.sharedPreferences.SocketTimeCache;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * Mina的TCP事件处理：把收到的每一帧连同对端ip、端口交给MessageParser，并记录连接的建立与断开。
 */
public class SocketHandler extends IoHandlerAdapter {

    /**
     * 服务器端口，与MinaSocket.connect中的一致
     */
    private static final int SERVER_PORT = 10001;

    private static volatile SocketHandler sInstance;

    private final Context mContext;
    private final MessageParser mMessageParser;

    private SocketHandler(Context context) {
        mContext = context;
        mMessageParser = new MessageParser(context);
    }

    public static SocketHandler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SocketHandler.class) {
                if (sInstance == null) {
                    sInstance = new SocketHandler(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Mina重新初始化时丢弃旧的实例，下一次getInstance重新创建解析器。
     */
    public static void reset() {
        synchronized (SocketHandler.class) {
            sInstance = null;
        }
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        InetSocketAddress address = getRemoteAddress(session);
        MyLogger.commLog().i("Session opened:" + session + ",remote:" + address);
        MinaSocket.setSession(session);
        if (address != null) {
            String ip = getIp(address);
            // Reconnecting the same host is refused for 10 s after this time (MessageParser.isExpired).
            SocketTimeCache.saveSocketTimeNow(ip);
            if (address.getPort() == SERVER_PORT) {
                MinaSocket.sServerHost = ip;
            }
        }
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        InetSocketAddress address = getRemoteAddress(session);
        MyLogger.commLog().w("Session closed:" + session + ",remote:" + address);
        if (address == null || address.getPort() != SERVER_PORT) {
            return;
        }
        // MinaSocket removes a connection from its map before closing it on purpose. A closed
        // session still held under the server key was closed by the other side or the network.
        IoSession serverSession = MinaSocket.getIoSession(MinaSocket.KEY_SERVER);
        if (serverSession != session) {
            return;
        }
        if (mContext != null && UserManager.getInstance(mContext).isLogined()) {
            MyLogger.commLog().w("Server session closed unexpectedly,reconnect server.");
            ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
                @Override
                public void run() {
                    new ReconnectHandler(mContext).reconnectToServer();
                }
            });
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        if (!(message instanceof byte[])) {
            MyLogger.commLog().e("Unknown message:" + message);
            return;
        }
        InetSocketAddress address = getRemoteAddress(session);
        String ip = address != null ? getIp(address) : null;
        int port = address != null ? address.getPort() : -1;
        mMessageParser.parseMessage(mContext, (byte[]) message, ip, port);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        MyLogger.commLog().e("Session " + session + " exception:" + cause);
    }

    private static InetSocketAddress getRemoteAddress(IoSession session) {
        SocketAddress address = session != null ? session.getRemoteAddress() : null;
        if (address instanceof InetSocketAddress) {
            return (InetSocketAddress) address;
        }
        return null;
    }

    private static String getIp(InetSocketAddress address) {
        if (address.getAddress() != null) {
            return address.getAddress().getHostAddress();
        }
        return address.getHostString();
    }
}
