/*
 * Sends UDP commands through one shared non-blocking DatagramChannel bound to local port 10000
 * with broadcast enabled, and the UDP receiver reads from the same channel. openChannel must run
 * before udpSend, which returns SOCKET_EXCEPTION while no channel exists. resetChannel closes the
 * channel and then reopens it.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.NetUtil;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

/**
 * The sender use to send udp cmd.
 *
 */
public class UdpSender {

    private static final String TAG = UdpSender.class.getSimpleName();
    private final static int PORT = 10000;
    private static DatagramChannel channel = null;

    /**
     * Reset datagram channel
     */
    public static void resetChannel() {
        closeChannel();
        openChannel();
    }

    /**
     * Use to udp send.
     *
     * @param data cmd
     * @param target target ip.
     * @return 0:success,258:error.
     */
    public static int udpSend(byte[] data, String target) {
        try {
            if (channel != null) {
                InetSocketAddress address = new InetSocketAddress(target, PORT);
                // A closed channel throws an IOException here, which is reported as SOCKET_EXCEPTION.
                channel.send(ByteBuffer.wrap(data), address);
                // 0 means send did not throw; the byte count that send returns is not checked.
                return 0;
            } else {
                MyLogger.commLog().e("udpSend()-receiveChannel is null.");
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return ErrorCode.SOCKET_EXCEPTION;
    }

    public  static  int broadcast(Context context,byte[] data){
        // Sends to the broadcast address from NetUtil on port 10000, which needs the
        // setBroadcast(true) applied in openChannel.
        String broadcast =NetUtil.getBroadcastIp(context);
        return udpSend(data,broadcast);
    }

    /**
     * close datagram channel
     */
    public static void closeChannel() {
        if (channel != null) {
            try {
                // Each step has its own try, so a failing disconnect still lets close run; the
                // field keeps the closed channel until openChannel replaces it.
                channel.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * The channel bound by openChannel, read by the UDP receiver of SocketInitializer.
     */
    static DatagramChannel getChannel() {
        return channel;
    }

    public static void openChannel() {
        try {
            // The new channel replaces the field before binding, without closing the previous one,
            // so closeChannel must run first, as resetChannel does.
            channel = DatagramChannel.open();
            channel.configureBlocking(false);// false 为非阻塞模式
            DatagramSocket socket = channel.socket();
            // 允许地址重用
            if (socket != null) {
                // Reuse is set before bind so the port can be bound again right after a reset.
                socket.setReuseAddress(true);
                socket.setBroadcast(true);
                socket.bind(new InetSocketAddress(PORT));
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }
}
