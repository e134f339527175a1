// Stand-in for the maker's searchgateway library: UDP search for hubs on the LAN (answered by the hub stand-in).
package com.zenlavex.searchgateway;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.data.IpCache;
import com.zenlavex.searchgateway.data.ModelCache;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

/**
 * One search sends the request {"cmd":86,"serial":n} a few times by UDP to the search address and
 * collects the answers for {@link #SEARCH_TIME_MS}; then {@link #onSearch} gets every hub found (an
 * empty list when none answered), on the main thread, unless {@link #stopSearch()} came first.
 * Request and answers are "hd" frames (42-byte header: "hd", 2-byte total length, type, CRC32 of
 * the payload, 32-byte session id) of type "pk", the JSON encrypted with SecurityAes' built-in key
 * ("qa" plain JSON is read too). An answer carries cmd 86, "uid" and "model"; its sender address is
 * saved as the hub's IP (IpCache), its model in ModelCache.
 * The address comes from the system property {@link #HOST_SETTING} (default: the broadcast address
 * 255.255.255.255), the port from {@link #PORT_SETTING} (default 10000).
 */
public abstract class SearchGateway {

    public static final String HOST_SETTING = "searchgateway.host";
    public static final String PORT_SETTING = "searchgateway.port";
    public static final String DEFAULT_HOST = "255.255.255.255";
    public static final int DEFAULT_PORT = 10000;
    public static final int CMD_SEARCH = 86;
    static final int SEARCH_TIME_MS = 2000;
    private static final int RESEND_MS = 500;
    private static final int HEAD_LENGTH = 42;
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFFF));

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mStopped;
    private volatile int mGeneration;
    private volatile DatagramSocket mSocket;
    private Thread mWorker;

    public SearchGateway(Context context) {
        mContext = context == null || context.getApplicationContext() == null
                ? context : context.getApplicationContext();
    }

    public abstract void onSearch(List<GatewayInfo> gatewayInfos);

    /** Starts a search; a call while one runs (not stopped) joins it. */
    public synchronized void search() {
        if (mWorker != null && mWorker.isAlive() && !mStopped) {
            return;
        }
        mStopped = false;
        final int generation = ++mGeneration;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                doSearch(generation);
            }
        }, "SearchGateway");
        mWorker.setDaemon(true);
        mWorker.start();
    }

    /** Stops a running search; its result is not delivered. */
    public synchronized void stopSearch() {
        mStopped = true;
        DatagramSocket socket = mSocket;
        if (socket != null) {
            socket.close();
        }
    }

    private void doSearch(final int generation) {
        final Map<String, GatewayInfo> found = new LinkedHashMap<>();
        DatagramSocket socket = null;
        try {
            InetAddress target = InetAddress.getByName(setting(HOST_SETTING, DEFAULT_HOST));
            int port = Integer.parseInt(setting(PORT_SETTING, String.valueOf(DEFAULT_PORT)));
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(100);
            synchronized (this) {
                if (mStopped || generation != mGeneration) {
                    return;
                }
                mSocket = socket;
            }
            JSONObject request = new JSONObject();
            request.put("cmd", CMD_SEARCH);
            request.put("serial", SERIAL.incrementAndGet());
            byte[] frame = frame(request.toString());
            long end = System.currentTimeMillis() + SEARCH_TIME_MS;
            long nextSend = 0;
            byte[] buffer = new byte[65535];
            while (!mStopped && generation == mGeneration && System.currentTimeMillis() < end) {
                if (System.currentTimeMillis() >= nextSend) {
                    socket.send(new DatagramPacket(frame, frame.length, target, port));
                    nextSend = System.currentTimeMillis() + RESEND_MS;
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                JSONObject answer = parse(packet.getData(), packet.getLength());
                if (answer == null || answer.optInt("cmd", -1) != CMD_SEARCH) {
                    continue;
                }
                String uid = answer.optString("uid", "");
                if (uid.length() == 0) {
                    continue;
                }
                GatewayInfo info = new GatewayInfo();
                info.uid = uid;
                info.model = answer.optString("model", null);
                found.put(uid, info);
                IpCache.saveGatewayIp(mContext, uid, packet.getAddress().getHostAddress());
                if (info.model != null) {
                    ModelCache.saveGatewayModel(mContext, uid, info.model);
                }
            }
        } catch (Exception e) {
            // no network or socket closed by stopSearch: what was found so far is the result
        } finally {
            if (socket != null) {
                socket.close();
            }
            synchronized (this) {
                if (mSocket == socket) {
                    mSocket = null;
                }
            }
        }
        if (mStopped || generation != mGeneration) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStopped && generation == mGeneration) {
                    onSearch(new ArrayList<>(found.values()));
                }
            }
        });
    }

    private static String setting(String name, String def) {
        String value = System.getProperty(name);
        return value == null || value.trim().length() == 0 ? def : value.trim();
    }

    private static byte[] frame(String json) throws Exception {
        byte[] payload = SecurityAes.encrypt(json.getBytes(StandardCharsets.UTF_8), "", true);
        CRC32 crc = new CRC32();
        crc.update(payload);
        long value = crc.getValue();
        int length = HEAD_LENGTH + payload.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        out.write('h');
        out.write('d');
        out.write((length >> 8) & 0xFF);
        out.write(length & 0xFF);
        out.write('p');
        out.write('k');
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write((int) ((value >> shift) & 0xFF));
        }
        for (int i = 0; i < 32; i++) {
            out.write(' ');
        }
        out.write(payload);
        return out.toByteArray();
    }

    private static JSONObject parse(byte[] data, int size) {
        try {
            if (size < HEAD_LENGTH || data[0] != 'h' || data[1] != 'd') {
                return null;
            }
            int length = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
            if (length > size || length < HEAD_LENGTH) {
                return null;
            }
            String type = new String(data, 4, 2, StandardCharsets.US_ASCII);
            byte[] payload = new byte[length - HEAD_LENGTH];
            System.arraycopy(data, HEAD_LENGTH, payload, 0, payload.length);
            CRC32 crc = new CRC32();
            crc.update(payload);
            long sent = ((long) (data[6] & 0xFF) << 24) | ((data[7] & 0xFF) << 16)
                    | ((data[8] & 0xFF) << 8) | (data[9] & 0xFF);
            if (crc.getValue() != sent) {
                return null;
            }
            if ("pk".equals(type)) {
                payload = SecurityAes.decrypt(payload, "", true);
            }
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
