package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Arrays;

/**
 * 初始化Socket通讯：打开UDP通道（局域网广播控制），并把收到的UDP包交给MessageParser解析。
 * TCP部分由MinaSocket.initSocket完成。
 */
public class SocketInitializer {

    private static volatile MessageParser sUdpParser;
    private static Thread sReceiveThread;

    public static void initialize() {
        Context context = ViHomeApplication.getAppContext();
        MyLogger.kLog().i("Init socket,context:" + context);
        sUdpParser = new MessageParser(context);
        UdpSender.resetChannel();
        startUdpReceiver();
    }

    private static synchronized void startUdpReceiver() {
        if (sReceiveThread != null && sReceiveThread.isAlive()) {
            return;
        }
        sReceiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop();
            }
        }, "HomeMate-UdpReceiver");
        sReceiveThread.setDaemon(true);
        sReceiveThread.start();
    }

    /**
     * Waits on the channel UdpSender currently holds; resetChannel replaces it, so the loop
     * registers the new one when it changes.
     */
    private static void receiveLoop() {
        Selector selector = null;
        DatagramChannel registered = null;
        ByteBuffer buffer = ByteBuffer.allocate(65535);
        while (true) {
            try {
                DatagramChannel channel = UdpSender.getChannel();
                if (channel == null || !channel.isOpen()) {
                    Thread.sleep(1000);
                    continue;
                }
                if (channel != registered || selector == null) {
                    if (selector != null) {
                        selector.close();
                    }
                    selector = Selector.open();
                    channel.register(selector, SelectionKey.OP_READ);
                    registered = channel;
                }
                if (selector.select(1000) == 0) {
                    continue;
                }
                selector.selectedKeys().clear();
                SocketAddress from;
                while ((from = channel.receive(buffer)) != null) {
                    buffer.flip();
                    byte[] data = Arrays.copyOf(buffer.array(), buffer.limit());
                    buffer.clear();
                    dispatch(data, from);
                }
            } catch (InterruptedException e) {
                MyLogger.commLog().e(e);
                return;
            } catch (Exception e) {
                // A closed or replaced channel ends up here; the next round picks up the new one.
                MyLogger.commLog().e(e);
                registered = null;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private static boolean isOwnAddress(InetSocketAddress address) {
        try {
            return address.getAddress() != null && NetworkInterface.getByInetAddress(address.getAddress()) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static void dispatch(byte[] data, SocketAddress from) {
        MessageParser parser = sUdpParser;
        if (parser == null) {
            return;
        }
        String ip = null;
        int port = -1;
        if (from instanceof InetSocketAddress) {
            InetSocketAddress address = (InetSocketAddress) from;
            if (isOwnAddress(address)) {
                // Our own broadcasts come back on the same port; they are requests, not replies.
                return;
            }
            ip = address.getAddress() != null ? address.getAddress().getHostAddress() : address.getHostString();
            port = address.getPort();
        }
        try {
            parser.parseMessage(ViHomeApplication.getAppContext(), data, ip, port);
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
    }
}
