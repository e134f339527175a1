// Stand-in for a device in access-point mode (TCP 8295, "hd" frames with AES-encrypted JSON), not the real device.
package standin;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Answers a measure request (cmd 0xA0) for its own uid with status 0, then sends the measuring
 * time left (0x9E) and the measured values (0x8F) from {@link #reading}; another uid gets status 1.
 * The client's acknowledgements of the data (0x8F) are kept in {@link #acks}. It tells who it is
 * (0x4F) from {@link #info}, sends one entry (0x50) for each Wi-Fi in {@link #networks}, and keeps
 * the Wi-Fi it is told to join (0x51) in {@link #wifi}, refusing an empty SSID with result 1.
 */
public class ApDeviceStandIn {
    public static final int PORT = 8295;
    private static final int HEAD_LENGTH = 42;
    private static final int REMAIN_TIME = 0x9E;
    private static final int REQUEST_MEASURE = 0xA0;
    private static final int MEASURE_DATA = 0x8F;
    private static final int GET_DEVICE = 0x4F;
    private static final int SCAN_WIFI = 0x50;
    private static final int SET_WIFI = 0x51;

    private final ServerSocket server;
    public final String uid;
    /** the values the device measures (coConcentration, hchoConcentration, temperature, ...) */
    public final JSONObject reading = new JSONObject();
    public final List<JSONObject> acks = new ArrayList<>();
    /** what the device tells of itself (deviceName, mac, softwareVersion, modelId, ...) */
    public final JSONObject info = new JSONObject();
    /** the Wi-Fi the device sees (ssid, auth, enc, rssi) */
    public final List<JSONObject> networks = new ArrayList<>();
    /** the Wi-Fi the device was last told to join (ssid, password) */
    public volatile JSONObject wifi;

    public ApDeviceStandIn(String uid) throws IOException {
        this.uid = uid;
        server = new ServerSocket(PORT, 5, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "ap-device").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ap-device-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] head = new byte[HEAD_LENGTH];
                in.readFully(head);
                int length = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
                byte[] body = new byte[length - HEAD_LENGTH];
                in.readFully(body);
                JSONObject request = new JSONObject(new String(SecurityAes.decrypt(body, "", true), StandardCharsets.UTF_8).trim());
                int cmd = request.optInt("cmd");
                if (cmd == REQUEST_MEASURE) {
                    boolean own = uid.equals(request.optString("uid"));
                    send(out, new JSONObject().put("cmd", cmd).put("serial", request.optLong("serial"))
                            .put("uid", uid).put("status", own ? 0 : 1));
                    if (own) {
                        send(out, new JSONObject().put("cmd", REMAIN_TIME).put("uid", uid).put("remainTime", 3));
                        JSONObject data = new JSONObject(reading.toString()).put("cmd", MEASURE_DATA)
                                .put("serial", System.nanoTime() & 0x7FFFFFFF).put("uid", uid)
                                .put("timestamp", System.currentTimeMillis() / 1000);
                        send(out, data);
                    }
                } else if (cmd == MEASURE_DATA) {
                    synchronized (acks) {
                        acks.add(request);
                    }
                } else if (cmd == GET_DEVICE) {
                    send(out, new JSONObject(info.toString()).put("cmd", cmd));
                } else if (cmd == SCAN_WIFI) {
                    for (JSONObject network : networks) {
                        send(out, new JSONObject(network.toString()).put("cmd", cmd));
                    }
                } else if (cmd == SET_WIFI) {
                    boolean named = !request.optString("ssid").isEmpty();
                    if (named) {
                        wifi = request;
                    }
                    send(out, new JSONObject().put("cmd", cmd).put("result", named ? 0 : 1)
                            .put("reason", named ? "" : "empty ssid"));
                }
            }
        } catch (Exception e) {
            // the client closed the connection
        }
    }

    private static synchronized void send(OutputStream out, JSONObject json) throws Exception {
        byte[] body = SecurityAes.encrypt(json.toString().getBytes(StandardCharsets.UTF_8), "", true);
        byte[] frame = new byte[HEAD_LENGTH + body.length];
        frame[0] = 'h';
        frame[1] = 'd';
        frame[2] = (byte) (frame.length >> 8);
        frame[3] = (byte) frame.length;
        frame[4] = 'p';
        frame[5] = 'k';
        CRC32 crc = new CRC32();
        crc.update(body);
        long value = crc.getValue();
        for (int i = 0; i < 4; i++) {
            frame[6 + i] = (byte) (value >> (24 - 8 * i));
        }
        for (int i = 10; i < HEAD_LENGTH; i++) {
            frame[i] = ' ';
        }
        System.arraycopy(body, 0, frame, HEAD_LENGTH, body.length);
        out.write(frame);
        out.flush();
    }

    public void close() throws IOException {
        server.close();
    }
}
