// Part of the hub stand-in (not the real hub): answers the LAN gateway search (cmd 86, UDP) of the
// searchgateway replacement with the hub's uid and model. The app binds UDP 10000 itself, so this
// listens on another port; point the settings searchgateway.host/port at it (see SearchGateway).
package standin;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class HubSearch {
    public static final int PORT = 10010;
    private static final int HEAD_LENGTH = 42;

    private final DatagramSocket socket;
    private final String uid;
    private final String model;

    /** Listens on 127.0.0.1:port and answers every search with this hub's uid and model. */
    public HubSearch(int port, String uid, String model) throws Exception {
        this.uid = uid;
        this.model = model;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(this::loop, "standin-hubsearch");
        thread.setDaemon(true);
        thread.start();
    }

    /** Points the searchgateway replacement at this answerer. */
    public void useInSearch() {
        System.setProperty("searchgateway.host", "127.0.0.1");
        System.setProperty("searchgateway.port", String.valueOf(socket.getLocalPort()));
    }

    public void close() {
        socket.close();
    }

    private void loop() {
        byte[] buffer = new byte[65535];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                JSONObject request = parse(packet.getData(), packet.getLength());
                if (request == null || request.optInt("cmd") != 86) {
                    continue;
                }
                JSONObject answer = new JSONObject();
                answer.put("cmd", 86);
                answer.put("serial", request.optLong("serial"));
                answer.put("status", 0);
                answer.put("uid", uid);
                answer.put("model", model);
                byte[] payload = SecurityAes.encrypt(answer.toString().getBytes(StandardCharsets.UTF_8), "", true);
                byte[] frame = StandInServer.frame(payload, "pk", null);
                socket.send(new DatagramPacket(frame, frame.length, packet.getSocketAddress()));
            } catch (Exception e) {
                // closed, or a frame that is no search: go on
            }
        }
    }

    private static JSONObject parse(byte[] data, int size) throws Exception {
        if (size < HEAD_LENGTH || data[0] != 'h' || data[1] != 'd') {
            return null;
        }
        int length = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        byte[] payload = new byte[Math.min(length, size) - HEAD_LENGTH];
        System.arraycopy(data, HEAD_LENGTH, payload, 0, payload.length);
        CRC32 crc = new CRC32();
        crc.update(payload);
        long sent = ((long) (data[6] & 0xFF) << 24) | ((data[7] & 0xFF) << 16) | ((data[8] & 0xFF) << 8) | (data[9] & 0xFF);
        if (crc.getValue() != sent) {
            return null;
        }
        if (data[4] == 'p' && data[5] == 'k') {
            payload = SecurityAes.decrypt(payload, "", true);
        }
        return new JSONObject(new String(payload, StandardCharsets.UTF_8));
    }
}
