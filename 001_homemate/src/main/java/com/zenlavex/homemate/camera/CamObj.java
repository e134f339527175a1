package com.zenlavex.homemate.camera;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * LAN search of P2P cameras: broadcasts the search probe on UDP port SEARCH_PORT once a second and
 * hands every reply to {@link CallbackService}.
 */
public class CamObj {

    private static final int SEARCH_PORT = 32108;
    /**
     * The LAN search message of the P2P protocol (magic 0xF1, type 0x30, empty body).
     */
    private static final byte[] SEARCH_PROBE = {(byte) 0xF1, 0x30, 0x00, 0x00};
    private static final int PROBE_INTERVAL = 1000;
    private static final int MAX_REPLY = 1024;

    private static DatagramSocket socket;
    private static Thread searchThread;
    private static volatile boolean searching;

    /**
     * Opens the search socket; does nothing when it is open already.
     */
    public static synchronized void initAPI() {
        if (socket != null && !socket.isClosed()) {
            return;
        }
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(PROBE_INTERVAL);
        } catch (SocketException e) {
            MyLogger.commLog().e(e);
            socket = null;
        }
    }

    /**
     * Closes the search socket, which also ends a running search.
     */
    public static synchronized void deinitAPI() {
        stopSearchInLAN();
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public static synchronized void startSearchInLAN() {
        if (searching) {
            return;
        }
        if (socket == null) {
            initAPI();
        }
        final DatagramSocket searchSocket = socket;
        if (searchSocket == null) {
            return;
        }
        searching = true;
        searchThread = new Thread("CamObj-LANSearch") {
            @Override
            public void run() {
                search(searchSocket);
            }
        };
        searchThread.start();
    }

    public static synchronized void stopSearchInLAN() {
        searching = false;
        if (searchThread != null) {
            searchThread.interrupt();
            searchThread = null;
        }
    }

    private static void search(DatagramSocket searchSocket) {
        byte[] buffer = new byte[MAX_REPLY];
        long nextProbe = 0;
        while (searching && !searchSocket.isClosed()) {
            try {
                if (System.currentTimeMillis() >= nextProbe) {
                    InetAddress broadcast = InetAddress.getByName("255.255.255.255");
                    searchSocket.send(new DatagramPacket(SEARCH_PROBE, SEARCH_PROBE.length, broadcast, SEARCH_PORT));
                    nextProbe = System.currentTimeMillis() + PROBE_INTERVAL;
                }
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                searchSocket.receive(reply);
                int len = reply.getLength();
                byte[] data = Arrays.copyOfRange(reply.getData(), reply.getOffset(), reply.getOffset() + len);
                // Our own probe may come back through the broadcast.
                if (!Arrays.equals(data, SEARCH_PROBE)) {
                    CallbackService.onLANSearchResult(data, len);
                }
            } catch (SocketTimeoutException e) {
                // No reply within the interval: probe again.
            } catch (IOException e) {
                if (searching) {
                    MyLogger.commLog().e(e);
                    sleepQuietly();
                }
            }
        }
    }

    private static void sleepQuietly() {
        try {
            Thread.sleep(PROBE_INTERVAL);
        } catch (InterruptedException e) {
            searching = false;
        }
    }
}
